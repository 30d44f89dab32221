/*
 * Runs the same three-step onCreate as BaseActivity on the support FragmentActivity, so subclasses
 * can host support fragments.
 */
package com.brivora.www.dao;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;

public abstract class BaseFramActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createActivity(savedInstanceState);
        initData();
        initView();
    }

    public abstract void createActivity(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initView();
}
