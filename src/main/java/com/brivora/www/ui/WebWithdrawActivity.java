package com.brivora.www.ui;

// PLACEHOLDER until issue 15 writes this class.
public class WebWithdrawActivity extends android.app.Activity {
}
