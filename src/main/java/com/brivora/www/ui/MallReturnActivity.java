/*
 * Hosts a single MallReturnFragment in layout_fragm under the tag "0", with a back button that
 * finishes the activity. initView first looks the fragment up by tag, so one the FragmentManager
 * already restored is reused instead of being duplicated. It adds the fragment only if it is not
 * yet attached, shows it and commits.
 */
package com.brivora.www.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.brivora.www.R;
import com.brivora.www.dao.BaseFramActivity;
import com.brivora.www.fragment.MallReturnFragment;
import com.brivora.www.network.MQuery;

public class MallReturnActivity extends BaseFramActivity implements View.OnClickListener {
    /**
     * Static, so it keeps the last manager assigned until initView replaces it.
     */
    private static FragmentManager fmanger;
    private MQuery mq;
    private Fragment[] fragments;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mall_return);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("商城返利");
        mq.id(R.id.back).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        //获取当前fragment管理者
        fmanger = getSupportFragmentManager();
        //初始化页面
        fragments = new Fragment[1];
        //商城返利
        fragments[0] = fmanger.findFragmentByTag("0");
        if (fragments[0] == null) fragments[0] = new MallReturnFragment();
        FragmentTransaction ft = fmanger.beginTransaction();
        if (!fragments[0].isAdded()) ft.add(R.id.layout_fragm, fragments[0], "0");
        ft.show(fragments[0]);
        // Allowing state loss lets the commit go through even after the activity's state has been
        // saved, at the cost of this change possibly being missing on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
    }
}
