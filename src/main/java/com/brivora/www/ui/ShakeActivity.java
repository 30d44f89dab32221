package com.brivora.www.ui;

// PLACEHOLDER until issue 16 writes this class.
public class ShakeActivity extends android.app.Activity {
}
