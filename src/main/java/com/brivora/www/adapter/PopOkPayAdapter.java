/*
 * Lists PayPopType names in the platform single-choice row layout, ticking a row when isCheckMap
 * holds true for its position. The map is only read here. The selection changes only when other
 * code writes the public map and the list is redrawn.
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.brivora.www.enty.PayPopType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 支付弹窗里的支付方式列表，isCheckMap 记着选中的一行 */
public class PopOkPayAdapter extends BaseAdapter {
    public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    private Activity activity;
    private List<PayPopType> list;

    public PopOkPayAdapter(Activity activity, List<PayPopType> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows.
        return list == null ? 0 : list.size();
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
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView name = (CheckedTextView) convertView;
        name.setText(list.get(position).getName());
        // Set on every bind, false included, because a recycled row may still be checked from an
        // earlier position.
        name.setChecked(Boolean.TRUE.equals(isCheckMap.get(position)));
        return convertView;
    }
}
