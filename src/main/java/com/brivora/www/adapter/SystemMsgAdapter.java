/*
 * Fills each row of R.layout.item_system_msg through MQuery with the title, the detail and the
 * time formatted by GetStrTime.getStrTimeYMDHSM. A tap opens SysMsgDetailActivity with the title
 * and detail as the extras "title" and "detail".
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivora.www.R;
import com.brivora.www.enty.SystemMsg;
import com.brivora.www.network.MQuery;
import com.brivora.www.ui.SysMsgDetailActivity;
import com.brivora.www.utils.GetStrTime;

import java.util.List;

/**
 * 消息列表，点击查看详情
 */
public class SystemMsgAdapter extends BaseAdapter {

	List<SystemMsg> list;
	Activity activity;

	public SystemMsgAdapter(List<SystemMsg> list, Activity activity) {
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_system_msg, parent, false);
		}
		// Final so the click listener captures this message. Since the listener is replaced on
		// each bind, a recycled row opens the message it currently shows.
		final SystemMsg msg = list.get(position);
		MQuery mq = new MQuery(convertView);
		mq.id(R.id.title).text(msg.getTitle());
		mq.id(R.id.time).text(GetStrTime.getStrTimeYMDHSM(msg.getTime()));
		mq.id(R.id.detail).text(msg.getDetail());
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SysMsgDetailActivity.class);
				intent.putExtra("title", msg.getTitle());
				intent.putExtra("detail", msg.getDetail());
				// The list activity is not finished, so back returns to it.
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
}
