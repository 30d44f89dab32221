package com.brivora.www.ui;

// PLACEHOLDER until issue 16 writes this class.
public class ShakeHisActivity extends android.app.Activity {
}
