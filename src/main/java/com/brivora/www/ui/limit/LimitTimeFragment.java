package com.brivora.www.ui.limit;

// PLACEHOLDER until issue 10 writes this class.
public class LimitTimeFragment extends android.support.v4.app.Fragment {
}
