package com.brivora.www.ui;

// PLACEHOLDER until issue 14 writes this class.
public class GoosDetailActivity extends android.app.Activity {
}
