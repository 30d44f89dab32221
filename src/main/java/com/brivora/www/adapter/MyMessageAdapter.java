/*
 * Backs the message category list, binding each row's image, title, time and detail, and showing
 * an unread count badge only for items of type "0". Taps are dispatched by row position, not by
 * item content, so the list must arrive in a fixed order. Positions 0 and 1 open SystemMsgActivity
 * with different type and title extras. Positions 2 and 3 open MyReturnActivity and
 * ServiceActivity, and any later row does nothing.
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivora.www.R;
import com.brivora.www.enty.MyMessage;
import com.brivora.www.network.MQuery;
import com.brivora.www.ui.MyReturnActivity;
import com.brivora.www.ui.ServiceActivity;
import com.brivora.www.ui.SystemMsgActivity;

import java.util.List;

public class MyMessageAdapter extends BaseAdapter {

	List<MyMessage> list;
	Activity activity;
	ViewHolder holder;
	MQuery mq;

	public MyMessageAdapter(List<MyMessage> list, Activity activity) {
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
		holder = new ViewHolder();
		mq = new MQuery(activity);
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_message, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.detail = (TextView) convertView.findViewById(R.id.detail);
			holder.new_num=(TextView) convertView.findViewById(R.id.new_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		mq.id(holder.img).image(list.get(position).getImg());
		mq.id(holder.title).text(list.get(position).getTitle());
		mq.id(holder.time).text(list.get(position).getTime());
		mq.id(holder.detail).text(list.get(position).getDetail());
		// Both branches set visibility, because a recycled row may still carry the previous row's
		// state; without the GONE branch a stale badge would stay visible.
		if(list.get(position).getType().equals("0")){
			holder.new_num.setVisibility(View.VISIBLE);
			holder.new_num.setText(list.get(position).getNum());
		}else{
			holder.new_num.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Position 0 passes type "2" with a fixed system-notification title, and position
				// 1 passes type "1" with a fixed my-messages title; both also pass the item's id.
				if(position==0){
					Intent intent=new Intent(activity,SystemMsgActivity.class);
					intent.putExtra("id", list.get(position).getId());
					intent.putExtra("type", "2");
					intent.putExtra("title", "系统通知");
					activity.startActivity(intent);
				}
				if(position==1){
					Intent intent=new Intent(activity,SystemMsgActivity.class);
					intent.putExtra("id", list.get(position).getId());
					intent.putExtra("type", "1");
					intent.putExtra("title", "我的消息");
					activity.startActivity(intent);
				}
				// Positions 2 and 3 pass no extras.
				if(position==2){
					Intent intent=new Intent(activity,MyReturnActivity.class);
					activity.startActivity(intent);
				}
				
				if(position==3){
					Intent intent=new Intent(activity,ServiceActivity.class);
					activity.startActivity(intent);
				}
					
			}
		});
		return convertView;
	}

	/**
	 * Cached child views of one message row, kept in the row's tag.
	 */
	class ViewHolder {
		ImageView img;
		TextView title;
		TextView time;
		TextView detail;
		TextView new_num;
	}
}
