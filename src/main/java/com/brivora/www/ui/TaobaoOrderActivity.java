/*
 * Shows the user's Taobao orders as a picker. getData posts a signed request with o_type 1 and
 * statu 2, and onAccessComplete fills the ListView from the reply's data array. Tapping a row
 * returns that order's image, id, title, price and returnfb value to the caller with result code
 * 2, then finishes. Requests are told apart by flag: "get" for the first page and "add" for later
 * pages.
 */
package com.brivora.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.adapter.TaobaoOrderAdapter;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.enty.TaobaoOrder;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.utils.Sign;
import com.brivora.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * 淘宝订单
 * 
 *
 */
public class TaobaoOrderActivity extends BaseActivity implements
		View.OnClickListener, NetAccess.NetAccessListener {

	private MQuery mq;
	private ListView taobao_list;
	private TaobaoOrderAdapter adapter;
	private List<TaobaoOrder> list;
	/**
	 * Current page number; getData resets it to 1 and addData increments it before sending, so the
	 * first addData call requests p=2.
	 */
	private int page;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_taobao_order);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.title).text("淘宝订单");
		mq.id(R.id.back).clicked(this);
		taobao_list = (ListView) findViewById(R.id.taobao_list);
		taobao_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// 将选中的订单信息返回给调用方
				Intent intent = new Intent();
				// The row position indexes list directly because the adapter is built over that
				// same list.
				intent.putExtra("img", list.get(position).getGoods_img());
				intent.putExtra("oid", list.get(position).getOrderId());
				intent.putExtra("title", list.get(position).getGoodsInfo());
				intent.putExtra("price", list.get(position).getO_price());
				intent.putExtra("jifen", list.get(position).getReturnfb());
				setResult(2, intent);
				finish();
			}
		});
	}

	@Override
	public void initView() {
		getData();
	}

	private void getData() {
		page = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(this));
		map.put("o_type", "1");
		map.put("statu", "2");
		// The sign input lists each parameter as its key followed by its value; the paging request
		// adds "p" plus the page number.
		map.put("sign",
				Sign.getSign("statu2", "o_type1", "token"
						+ Token.getToken(this)));
		mq.request()
				.setParams(map)
				.setFlag("get")
				.byPost("http://www.shop-api.example/?act=api&ctrl=getOrder", this);
	}

	private void addData() {
		page++;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(this));
		map.put("o_type", "1");
		map.put("p", "" + page);
		map.put("statu", "2");
		map.put("sign", Sign.getSign("statu2", "o_type1", "p" + page, "token"
				+ Token.getToken(this)));
		mq.request()
				.setParams(map)
				.setFlag("add")
				.byPost("http://www.shop-api.example/?act=api&ctrl=getOrder", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}


	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
		// Any exception, including a null or malformed reply, is swallowed silently, leaving the
		// current list as it was.
		try {
			JSONObject json = JSONObject.parseObject(object);
			JSONArray jsarr;
			if (flag.equals("get")) {
				if (NetResult.isSuccess(this, success, object, error)) {

					jsarr = json.getJSONArray("data");

					list = JSON.parseArray(jsarr.toJSONString(), TaobaoOrder.class);
					adapter = new TaobaoOrderAdapter(list, this);
					taobao_list.setAdapter(adapter);
				}
			}
			// Unlike the "get" branch, the "add" reply is appended without a NetResult.isSuccess
			// check.
			if (flag.equals("add")) {

				jsarr = json.getJSONArray("data");
				list.addAll(JSON.parseArray(jsarr.toJSONString(), TaobaoOrder.class));
				adapter = new TaobaoOrderAdapter(list, this);
				adapter.notifyDataSetChanged();

			}
		}catch (Exception e){

		}

	}
}
