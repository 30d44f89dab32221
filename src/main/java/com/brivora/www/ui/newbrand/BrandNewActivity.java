package com.brivora.www.ui.newbrand;

// PLACEHOLDER until issue 10 writes this class.
public class BrandNewActivity extends android.app.Activity {
}
