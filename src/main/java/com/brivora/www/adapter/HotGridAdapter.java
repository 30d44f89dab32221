/*
 * Passes HotGrid lists to HotSearchAdapter unchanged, which compiles only because HotGrid is a
 * HotSearch subtype.
 */
package com.brivora.www.adapter;

import android.app.Activity;

import com.brivora.www.enty.HotGrid;

import java.util.List;

/** 搜索页的热门搜索词，同 HotSearchAdapter */
public class HotGridAdapter extends HotSearchAdapter {

    public HotGridAdapter(List<HotGrid> list, Activity activity) {
        super(list, activity);
    }
}
