/*
 * Lists order details with pull-to-refresh and load-more on scroll. getData resets page to 1 and
 * requests it under the "get" flag. A "get" reply rebuilds list and adapter and attaches the
 * scroll listener. When scrolling stops with the last item visible and the footer still shown,
 * addData requests the next page under the "add" flag, and its reply is appended to the same list.
 * A reply with fewer than 20 entries is taken as the last page and hides the footer, which stops
 * further loading.
 */
package com.brivora.www.ui.agent;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.adapter.AgentOrderDetailsAdapter;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.enty.AgentOrderDetails;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.utils.Token;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

public class AgentOrderDetailsActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

	private MQuery mq;
	private RecyclerView recyclerView;// 要展示的列表控件
	private AgentOrderDetailsAdapter adapter;
	private LinearLayoutManager linearLayoutManager;
	/**
	 * Backing list shared with the adapter: replaced on each first-page load and appended to in
	 * place for later pages.
	 */
	private List<AgentOrderDetails> list;
	private boolean is_remove = false;
	/**
	 * Adapter position of the last visible row, updated on every scroll and checked when scrolling
	 * stops.
	 */
	private int lastVisibleItem;
	/**
	 * Page last requested: 1 after getData, raised by addData and rolled back if that request
	 * fails, so the same page is asked for again.
	 */
	private int page;
	PtrClassicFrameLayout mPtrFrame;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_agent_order_details);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.title).text("订单明细");
		mq.id(R.id.back).clicked(this);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		linearLayoutManager = new LinearLayoutManager(this);
		// 设置list水平或者竖直展示
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
		initPullToRefresh();
	}

	/**
	 * 初始化下拉刷新
	 */
	private void initPullToRefresh() {
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (is_remove) {
					is_remove = false;
				}
				// Pull-to-refresh reloads from page 1, and the reply discards the pages loaded so
				// far.
				getData();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh may start only when the content is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
		// Pull resistance is 1.7, and a refresh triggers at 1.2 times the header height. With
		// setPullToRefresh(false), refresh starts on release, and the header stays visible while
		// refreshing.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	@Override
	public void initView() {
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	private void getData() {
		page = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getNewToken());
		map.put("p", page + "");
		mq.request().setParams3(map).setFlag("get").byPost("http://www.shop.example/?mod=new_share&act=agency&ctrl=dl_order", this);
	}

	private void addData() {
		page++;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getNewToken());
		map.put("p", page + "");
		mq.request().setParams3(map).setFlag("add").byPost("http://www.shop.example/?mod=new_share&act=agency&ctrl=dl_order", this);
	}

	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
		if (flag.equals("get")) {
			// The header is closed on every "get" reply, success or not, so a failed refresh does
			// not leave it showing.
			mPtrFrame.refreshComplete();
			if (NetResult.isSuccess(this, success, object, error)) {
				JSONObject json = JSONObject.parseObject(object);
				JSONArray jsarr = json.getJSONArray("data");
				// A fresh list and adapter are built for every first-page load, so earlier pages
				// are dropped.
				list = JSON.parseArray(jsarr.toJSONString(), AgentOrderDetails.class);
				adapter = new AgentOrderDetailsAdapter(this, list);
				recyclerView.setAdapter(adapter);
				// Fewer than 20 entries means there is no further page, so the footer is hidden
				// and the scroll listener will not request more.
				if (jsarr.size() < 20) {
					adapter.isShowFooter(false);
				}
				// avoid registering the same listener again on every refresh
				recyclerView.removeOnScrollListener(mOnScrollListener);
				recyclerView.addOnScrollListener(mOnScrollListener);
			}
		}
		if (flag.equals("add")) {
			if (NetResult.isSuccess(this, success, object, error)) {
				JSONObject json = JSONObject.parseObject(object);
				JSONArray jsarr = json.getJSONArray("data");
				// New rows go into the same list the adapter holds, so notifyDataSetChanged is
				// enough to show them.
				list.addAll(JSON.parseArray(jsarr.toJSONString(), AgentOrderDetails.class));
				if (jsarr.size() < 20) {
					adapter.isShowFooter(false);
				}
				adapter.notifyDataSetChanged();
			} else {
				// Undoes the increment so the next scroll to the end retries the same page.
				page--;
			}
		}
	}

	private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Fires only once scrolling has settled with the final adapter position visible; for
			// example, with 21 adapter items, lastVisibleItem must be 20.
			if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
				// The footer flag doubles as the has-more marker, so after a short page, scrolling
				// to the end does nothing.
				if (adapter.isShowFooter()) {
					addData();
				}
			}
		}
	};
}
