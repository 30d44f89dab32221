package com.brivora.www.fragment;

// PLACEHOLDER until issue 9 writes this class.
public class MallReturnFragment extends android.support.v4.app.Fragment {
}
