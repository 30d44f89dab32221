package com.brivora.www.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivora.www.enty.PayPopType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// PLACEHOLDER until issue 15 writes this class.
public class PopOkPayAdapter extends BaseAdapter {
    public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

    public PopOkPayAdapter(Activity activity, List<PayPopType> list) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
