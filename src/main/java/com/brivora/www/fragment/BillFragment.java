package com.brivora.www.fragment;

// PLACEHOLDER until issue 13 writes this class.
public class BillFragment extends android.support.v4.app.Fragment {
}
