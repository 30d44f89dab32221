package com.brivora.www.ui;

// PLACEHOLDER until issue 16 writes this class.
public class MipcaCaptureActivity extends android.app.Activity {
}
