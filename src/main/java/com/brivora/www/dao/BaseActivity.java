/*
 * Fixes the setup order for subclass activities: after the platform onCreate, createActivity runs,
 * then initData, then initView. This order lets initView use what initData prepared.
 */
package com.brivora.www.dao;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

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
