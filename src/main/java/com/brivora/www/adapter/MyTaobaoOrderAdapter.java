/*
 * Shows the same order row as TaobaoOrderAdapter plus settlement status and order time. The parent
 * fills the shared fields, then this class writes two more views in that row.
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.brivora.www.R;
import com.brivora.www.enty.MyTaobaoOrder;
import com.brivora.www.network.MQuery;
import com.brivora.www.utils.GetStrTime;

import java.util.List;

/**
 * 我的淘宝订单：订单信息加上结算状态和下单时间
 */
public class MyTaobaoOrderAdapter extends TaobaoOrderAdapter {

	public MyTaobaoOrderAdapter(List<MyTaobaoOrder> list, Activity activity) {
		super(list, activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent inflates or recycles the row first. The cast below holds because the
		// constructor accepts only MyTaobaoOrder lists.
		convertView = super.getView(position, convertView, parent);
		MyTaobaoOrder order = (MyTaobaoOrder) list.get(position);
		MQuery mq = new MQuery(convertView);
		// Only the string "2" shows as settled; any other value, null included, shows as
		// unsettled.
		mq.id(R.id.status).text("2".equals(order.getStatu()) ? "已结算" : "未结算");
		mq.id(R.id.time).text("下单时间：" + GetStrTime.getStrTimeYMDHSM(order.getCreateDate()));
		return convertView;
	}
}
