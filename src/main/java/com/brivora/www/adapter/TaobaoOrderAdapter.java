/*
 * Binds each TaobaoOrder into R.layout.item_taobao_order: image, order id, goods info, paid amount
 * and returnfb, each after a fixed label. MyTaobaoOrderAdapter calls this getView and then writes
 * status and time into the same row. The layout must therefore hold the views both classes
 * address.
 */
package com.brivora.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivora.www.R;
import com.brivora.www.enty.TaobaoOrder;
import com.brivora.www.network.MQuery;

import java.util.List;

/**
 * 淘宝订单列表（选择已结算订单）
 */
public class TaobaoOrderAdapter extends BaseAdapter {

	/**
	 * The wildcard lets the subclass pass List<MyTaobaoOrder> and cast elements back to that type.
	 */
	List<? extends TaobaoOrder> list;
	Activity activity;

	public TaobaoOrderAdapter(List<? extends TaobaoOrder> list, Activity activity) {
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_taobao_order, parent, false);
		}
		TaobaoOrder order = list.get(position);
		MQuery mq = new MQuery(convertView);
		// Image loading is handed to MQuery with the order's goods_img value.
		mq.id(R.id.goods_img).image(order.getGoods_img());
		mq.id(R.id.order_number).text("订单号：" + order.getOrderId());
		mq.id(R.id.goods_title).text(order.getGoodsInfo());
		mq.id(R.id.goods_price).text("付款：￥" + order.getO_price());
		mq.id(R.id.commission).text("返利：" + order.getReturnfb());
		return convertView;
	}
}
