/*
 * Shows category names in cells from R.layout.item_classify_grid, red when isCheckMap marks the
 * position true and black otherwise. The selection moves only by writing the public map, after
 * which the grid must be redrawn.
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivora.www.R;
import com.brivora.www.enty.HighReturnGrid;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 筛选页的分类网格：isCheckMap里为true的一格红字显示 */
public class ScreenGoodsClassifyAdapter extends BaseAdapter {
    public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    private Activity activity;
    private List<HighReturnGrid> list;

    public ScreenGoodsClassifyAdapter(Activity activity, List<HighReturnGrid> list) {
        this.activity = activity;
        this.list = list;
        // Seeds one false entry per position present now, so all start unselected. For example, a
        // list of 3 gives keys 0, 1 and 2 all false. Positions added later have no key, which
        // binding treats as unchecked.
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, false);
        }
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_classify_grid, parent, false);
        }
        TextView name = (TextView) convertView;
        name.setText(list.get(position).getCategory_name());
        boolean checked = Boolean.TRUE.equals(isCheckMap.get(position));
        // Colour is set both ways on every bind so a recycled cell that was red turns black again.
        name.setTextColor(ContextCompat.getColor(activity, checked ? R.color.red : R.color.black));
        return convertView;
    }
}
