package com.brivora.www.ui.vip;

// PLACEHOLDER until issue 15 writes this class.
public class VipActivity extends android.app.Activity {
}
