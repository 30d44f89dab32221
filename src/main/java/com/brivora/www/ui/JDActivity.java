package com.brivora.www.ui;

// PLACEHOLDER until issue 9 writes this class.
public class JDActivity extends android.app.Activity {
}
