/*
 * Splits onCreateView into createView, then initData, then initView, and returns the root that
 * createView built. The root is not yet the fragment's view while these steps run, so they should
 * work through the view createView returned.
 */
package com.brivora.www.dao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        initData();
        initView();
        return view;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initView();
}
