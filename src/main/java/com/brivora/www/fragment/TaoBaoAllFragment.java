/*
 * Shows the user's Taobao orders for one status, with pull-to-refresh. The first load and every
 * refresh post the token, o_type "1" and statu to Urls.get_order. Each answer rebuilds the whole
 * list adapter, and there is no paging. An empty data array shows the empty-order view and hides
 * the list; a non-empty one does the reverse. The empty view's go button opens the goods channel
 * screen.
 */
package com.brivora.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.adapter.MyTaobaoOrderAdapter;
import com.brivora.www.dao.BaseFragment;
import com.brivora.www.enty.MyTaobaoOrder;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.network.Urls;
import com.brivora.www.ui.HighReturnNewActivity;
import com.brivora.www.utils.Token;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;

/**
 * 全部淘宝订单（statu "0"）；已结算订单见 TaoBaoGivedFragment
 */
public class TaoBaoAllFragment extends BaseFragment implements NetAccess.NetAccessListener {

	/**
	 * Sent as statu. It is protected so a subclass can assign another value, which takes effect
	 * before the first request in initView.
	 */
	protected String statu = "0";
	private View view;
	private MQuery mq;
	private PtrClassicFrameLayout mPtrFrame;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_taobao_item_order, container, false);
		return view;
	}

	@Override
	public void initData() {
		mq = new MQuery(view);
		mq.id(R.id.go).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 跳转超高返
				Intent intent = new Intent(getActivity(), HighReturnNewActivity.class);
				// In HighReturnNewActivity, type_one "3" picks the category set, type_two "1" the
				// goods type, and item "0" starts on the first category.
				intent.putExtra("title", "超高返");
				intent.putExtra("type_one", "3");
				intent.putExtra("type_two", "1");
				intent.putExtra("item", "0");
				startActivity(intent);
			}
		});
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				getData();
			}
		});
	}

	@Override
	public void initView() {
		getData();
	}

	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(getActivity()));
		map.put("o_type", "1");
		map.put("statu", statu);
		mq.request().setParams3(map).showDialog(false).byPost(Urls.get_order, this);
	}

	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
		// Runs for every answer, success or failure, so the refresh header stops either way.
		mPtrFrame.refreshComplete();
		if (NetResult.isSuccess(getActivity(), success, object, error)) {
			JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
			mq.id(R.id.emty_order).visibility(jsarr.size() == 0 ? View.VISIBLE : View.GONE);
			mq.id(R.id.have_order).visibility(jsarr.size() == 0 ? View.GONE : View.VISIBLE);
			mq.id(R.id.order_list).adapter(new MyTaobaoOrderAdapter(JSON.parseArray(jsarr.toJSONString(), MyTaobaoOrder.class), getActivity()));
		}
	}
}
