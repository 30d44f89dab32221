/*
 * Shows a list of districts and, when one is tapped, saves a full address for the user and closes
 * the screen. getView binds each district name and sets a click handler. The handler joins the
 * province and city extras from the host activity's intent with the tapped district and passes the
 * result to send, which posts it to updateUser. onAccessComplete finishes the activity once the
 * reply counts as a success.
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brivora.www.Constant;
import com.brivora.www.R;
import com.brivora.www.enty.Area;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.Sign;

import java.util.HashMap;
import java.util.List;

public class AreaAdapter extends BaseAdapter implements NetAccess.NetAccessListener {

    List<Area> list;
    ViewHolder holder;
    Activity activity;
    MQuery mq;

    public AreaAdapter(List<Area> list, Activity activity) {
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
        // mq is shared by all rows and recreated on every getView call, so send always uses the
        // most recently created one.
        mq = new MQuery(activity);
        holder = new ViewHolder();
        // Recycled rows reuse the ViewHolder stored as their tag, so findViewById runs only for
        // newly inflated rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_province, parent, false);
            holder.province_tv = (TextView) convertView.findViewById(R.id.province_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.province_tv.setText(list.get(position).getDistrictName());
        // The listener is set again on every bind, so a recycled row reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: extras "ProvA" and "CityB" with district "DistC" give
                // "ProvACityBDistC". The parts are joined with no separator, and a missing extra
                // appears as the text "null".
                String address = activity.getIntent().getStringExtra("province") + activity.getIntent().getStringExtra("city") + list.get(position).getDistrictName();
                send(address);
            }
        });

        return convertView;
    }


    /**
     * 发送数值到后台
     */
    private void send(String address) {
        // 添加地区，更新用户信息
        HashMap<String, String> param = new HashMap<>();
        param.put("token", SPUtils.getPrefString(activity, "token", ""));
        param.put("address", address);
        // The sign covers the key-value strings in the order token, then address. Both the signed
        // and the sent values read the same stored token.
        param.put("sign", Sign.getSign("token" + SPUtils.getPrefString(activity, "token", ""), "address" + address));
        mq.request().setParams(param).byPost(Constant.WEBROOT + "updateUser", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (NetResult.isSuccess(activity, success, object, error)) {
            activity.finish();
        }
    }

    class ViewHolder {
        TextView province_tv;
    }
}
