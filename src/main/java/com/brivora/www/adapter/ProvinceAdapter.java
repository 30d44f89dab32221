/*
 * Shows province names from R.id.province_tv in R.layout.item_province. On tap it opens
 * CityActivity, passing the province's id and name as the extras "id" and "province". It then
 * finishes the current activity.
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivora.www.R;
import com.brivora.www.enty.Province;
import com.brivora.www.ui.CityActivity;

import java.util.List;

/** 省份列表：点一个省份进入选择城市 */
public class ProvinceAdapter extends BaseAdapter {

    List<Province> list;
    Activity activity;

    public ProvinceAdapter(List<Province> list, Activity activity) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_province, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.province_tv)).setText(list.get(position).getProvinceName());
        // The listener is replaced on every bind so a recycled row opens the province at its new
        // position. position is final so the anonymous class can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CityActivity.class);
                intent.putExtra("id", list.get(position).getProvinceID());
                intent.putExtra("province", list.get(position).getProvinceName());
                activity.startActivity(intent);
                // Finishing removes this screen from the back stack, so going back from
                // CityActivity skips it.
                activity.finish();
            }
        });
        return convertView;
    }
}
