/*
 * Binds each FAQ to a row from R.layout.item_question, with its title in R.id.question and its
 * content in R.id.answer. Both texts are rewritten on recycled rows, so no stale answer carries
 * over. Rows carry no click handling.
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivora.www.R;
import com.brivora.www.enty.FAQ;

import java.util.List;

/** 常见问题列表：问题和回答 */
public class QuestionAdapter extends BaseAdapter {

    /**
     * The caller's list is kept, not copied, so edits to it change what getCount and getView
     * return.
     */
    List<FAQ> list;
    Activity activity;

    public QuestionAdapter(List<FAQ> list, Activity activity) {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_question, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.question)).setText(list.get(position).getTitle());
        ((TextView) convertView.findViewById(R.id.answer)).setText(list.get(position).getContent());
        return convertView;
    }
}
