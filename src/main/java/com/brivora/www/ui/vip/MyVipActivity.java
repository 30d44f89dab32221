package com.brivora.www.ui.vip;

// PLACEHOLDER until issue 15 writes this class.
public class MyVipActivity extends android.app.Activity {
}
