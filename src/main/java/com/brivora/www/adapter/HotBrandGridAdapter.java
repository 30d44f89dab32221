package com.brivora.www.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivora.www.R;
import com.brivora.www.enty.HighReturnGrid;

import java.util.List;

/** 首页分类弹窗里的分类格子 */
public class HotBrandGridAdapter extends BaseAdapter {
    private List<HighReturnGrid> list;
    private FragmentActivity activity;

    public HotBrandGridAdapter(List<HighReturnGrid> list, FragmentActivity activity) {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_hot_brand_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(list.get(position).getCategory_name());
        return convertView;
    }
}
