package com.brivora.www.ui;

// PLACEHOLDER until issue 12 writes this class.
public class ServiceActivity extends android.app.Activity {
}
