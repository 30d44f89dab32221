/*
 * Shows each HotSearch name as one cell from R.layout.item_hot_search, whose root must be a
 * TextView since getView casts it. The list is typed with a wildcard so subclasses such as
 * HotGridAdapter can pass lists of subtypes.
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivora.www.R;
import com.brivora.www.enty.HotSearch;

import java.util.List;

/** 热门搜索词（搜索标签页和搜索页） */
public class HotSearchAdapter extends BaseAdapter {

    /**
     * Package-private so subclasses here can read it. The adapter only reads the caller's list, so
     * changes to it show after the adapter is told its data changed.
     */
    List<? extends HotSearch> list;
    Activity activity;

    public HotSearchAdapter(List<? extends HotSearch> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_hot_search, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getName());
        return convertView;
    }
}
