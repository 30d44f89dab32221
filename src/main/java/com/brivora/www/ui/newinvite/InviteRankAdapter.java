/*
 * Adapts a list of InviteRank to rows of item_invite_rank for a ListView. When no recycled view is
 * given, getView inflates a row and caches its views in a ViewHolder kept as the row's tag, then
 * fills the row by position. The first three positions show a logo image in place of the rank
 * number, and later positions show the number as text.
 */
package com.brivora.www.ui.newinvite;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivora.www.R;
import com.brivora.www.utils.ImageUtils;

import java.util.List;

public class InviteRankAdapter extends BaseAdapter{

	private Activity activity;
	private List<InviteRank> list;
	/**
	 * Shared across calls and reassigned on each getView, so it only holds the holder of the row
	 * most recently bound.
	 */
	ViewHolder holder;
	
	public InviteRankAdapter(Activity activity, List<InviteRank> list){
		this.activity = activity;
		this.list = list;
	}
	@Override
	public int getCount() {
		// The list is stored by reference, so a null list throws here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call, but when convertView is reused it is replaced by
		// the one stored in the tag.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_invite_rank, parent, false);
			holder.rank_num=((TextView)convertView.findViewById(R.id.rank_num));
			holder.rank_logo=((ImageView)convertView.findViewById(R.id.rank_logo));
			holder.rank_head=((ImageView)convertView.findViewById(R.id.rank_head));
			holder.rank_name=((TextView)convertView.findViewById(R.id.rank_name));
			holder.rank_text_one=((TextView)convertView.findViewById(R.id.rank_fan_text_one));
			holder.rank_fanprice=((TextView)convertView.findViewById(R.id.rank_fan_price));
			holder.rank_text_two=((TextView)convertView.findViewById(R.id.rank_fan_text_two));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Positions 0, 1 and 2 show the logo and hide the number, and position 3 onward shows
		// getNum. Both views are set in each branch because a recycled row may still carry the
		// other branch's state.
		if(position<=2){
			ImageUtils.setImage(activity, list.get(position).getLogo(), holder.rank_logo);
			holder.rank_logo.setVisibility(View.VISIBLE);
			holder.rank_num.setVisibility(View.GONE);
		}
		else{
			holder.rank_logo.setVisibility(View.GONE);
			holder.rank_num.setVisibility(View.VISIBLE);
			holder.rank_num.setText(list.get(position).getNum());
		}
		ImageUtils.setImage(activity, list.get(position).getHead_img(), holder.rank_head);
		holder.rank_name.setText(list.get(position).getNickname());
		// Fixed labels are placed on either side of the commission sum.
		holder.rank_text_one.setText("已获");
		holder.rank_fanprice.setText(list.get(position).getCommission_sum());
		holder.rank_text_two.setText("元返利");
		return convertView;
	}
	
	class ViewHolder {
		TextView rank_num,rank_name,rank_text_one,rank_text_two,rank_fanprice;
		ImageView rank_head,rank_logo;
	}

}
