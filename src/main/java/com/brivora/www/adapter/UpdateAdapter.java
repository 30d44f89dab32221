/*
 * Feeds update notes into a list view, one row per Update, with its content text prefixed by a
 * running number.
 */
package com.brivora.www.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivora.www.R;
import com.brivora.www.enty.Update;

import java.util.List;

/** 更新弹窗里的更新说明 */
public class UpdateAdapter extends BaseAdapter {
    private List<Update> list;
    private FragmentActivity activity;

    public UpdateAdapter(List<Update> list, FragmentActivity activity) {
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
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and only their text is rewritten. The number is position + 1,
        // so position 0 shows "1、" followed by its content.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_update, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.content)).setText((position + 1) + "、" + list.get(position).getContent());
        return convertView;
    }
}
