/*
 * Adds no behaviour to HighReturnGridAdapter and only narrows the constructor to take a
 * FragmentActivity.
 */
package com.brivora.www.adapter;

import android.support.v4.app.FragmentActivity;

import com.brivora.www.enty.HighReturnGrid;

import java.util.List;

/** 首页分类弹窗里的分类格子，同 HighReturnGridAdapter */
public class HotBrandGridAdapter extends HighReturnGridAdapter {

    public HotBrandGridAdapter(List<HighReturnGrid> list, FragmentActivity activity) {
        super(list, activity);
    }
}
