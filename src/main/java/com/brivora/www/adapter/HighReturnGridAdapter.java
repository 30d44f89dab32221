/*
 * Fills a grid with one text cell per HighReturnGrid, showing only its category_name. Cells come
 * from R.layout.item_classify_grid, whose root must be a TextView because getView casts it
 * directly. Recycled cells are reused and only their text is reset.
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivora.www.R;
import com.brivora.www.enty.HighReturnGrid;

import java.util.List;

/** 分类弹窗的网格：每格一个分类名 */
public class HighReturnGridAdapter extends BaseAdapter {
    private List<HighReturnGrid> list;
    private Activity activity;

    public HighReturnGridAdapter(List<HighReturnGrid> list, Activity activity) {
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
        // Ids are plain positions, so an id follows a place in the list, not an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_classify_grid, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getCategory_name());
        return convertView;
    }
}
