package com.brivora.www.ui;

// PLACEHOLDER until issue 9 writes this class.
public class HighReturnNewActivity extends android.app.Activity {
}
