package com.brivora.www.ui;

// PLACEHOLDER until issue 7 writes this class.
public class HisBabyActivity extends android.app.Activity {
}
