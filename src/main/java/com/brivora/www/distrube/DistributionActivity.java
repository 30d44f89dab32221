package com.brivora.www.distrube;

// PLACEHOLDER until issue 15 writes this class.
public class DistributionActivity extends android.app.Activity {
}
