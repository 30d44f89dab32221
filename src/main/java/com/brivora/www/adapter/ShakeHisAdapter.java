/*
 * Adapter that lists shake-draw history entries, each row showing the entry's info, its draw time
 * with a fixed label, and its status text. Rows use a holder cached in the view tag, and odd
 * positions get a tinted background.
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivora.www.R;
import com.brivora.www.enty.ShakeHis;
import com.brivora.www.network.MQuery;

import java.util.List;

public class ShakeHisAdapter extends BaseAdapter {

    List<ShakeHis> list;
    Activity activity;
    /**
     * Holds the row last bound by getView; it is reassigned on every call.
     */
    ViewHolder holder;
    MQuery mq;

    public ShakeHisAdapter(Activity activity, List<ShakeHis> list) {
        this.activity = activity;
        this.list = list;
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
        // A new query helper is built for every row bound, and it is used only to set the row
        // background.
        mq = new MQuery(activity);
        holder = new ViewHolder();
        if (convertView == null) {
            // Inflating with the parent and attachToRoot false keeps the layout parameters from
            // the row XML without adding the row to the list itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_shake_list, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.shake_time = (TextView) convertView.findViewById(R.id.shake_time);
            holder.get_time = (TextView) convertView.findViewById(R.id.get_time);
            holder.shake_ly = (RelativeLayout) convertView.findViewById(R.id.shake_ly);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(list.get(position).getInfo());
        holder.shake_time.setText("摇奖时间 " + list.get(position).getTime());
        holder.get_time.setText(list.get(position).getStatus());
        // Both branches set the background, so a recycled row never keeps the previous row's tint;
        // for example, position 3 gives 3 % 2 = 1 and gets the tint, while position 4 gets
        // background 0.
        if (position % 2 != 0) {
            mq.id(holder.shake_ly).background(R.color.shake_his_bg);
        } else {
            mq.id(holder.shake_ly).background(0);
        }

        return convertView;
    }

    class ViewHolder {
        TextView title, shake_time, get_time;
        RelativeLayout shake_ly;
    }
}
