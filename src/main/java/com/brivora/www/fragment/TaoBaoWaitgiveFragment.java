/*
 * Shows one page of orders at a time, filtered by `o_type` 1 and `statu` 1. `getData` resets to
 * page 1 and sends a request tagged "get". `addData` asks for the next page, tagged "add", when
 * the user stops scrolling on the footer row. `onAccessComplete` routes each response by its tag.
 * A page shorter than 20 rows removes the footer and sets `is_remove`, which stops paging until
 * pull-to-refresh adds the footer back.
 */
package com.brivora.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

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
import com.brivora.www.ui.HighReturnNewActivity;
import com.brivora.www.utils.Sign;
import com.brivora.www.utils.Token;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

public class TaoBaoWaitgiveFragment extends BaseFragment implements
		NetAccess.NetAccessListener, View.OnClickListener {

	private View view;
	private MQuery mq;
	private MyTaobaoOrderAdapter adapter;
	/**
	 * A "get" response replaces this list and "add" responses append to it. The adapter is built
	 * on this list, so `notifyDataSetChanged` shows the appended rows.
	 */
	private List<MyTaobaoOrder> list;
	/**
	 * One-based page number: reset by `getData`, incremented by `addData`, and decremented again
	 * when an "add" request fails.
	 */
	private int page;
	private ListView all_list;
	private View loadMoreView;
	/** 下拉刷新 */
	PtrClassicFrameLayout mPtrFrame;
	
	/**
	 * True once the footer has been removed because the data ran out; it blocks scroll-triggered
	 * loads.
	 */
	private boolean is_remove = false;
	/**
	 * True while an "add" request is pending, so repeated scroll events do not request the same
	 * page twice.
	 */
	private boolean loading = false;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_taobao_item_order, container, false);

		return view;
	}

	@Override
	public void initView() {
		// `getData` uses `mq`, which `initData` creates, so `initData` must have run before this.
		getData();
	}

	@Override
	public void initData() {
		mq = new MQuery(view);
		
		mq.id(R.id.go).clicked(this);
		
		all_list = (ListView) view.findViewById(R.id.order_list);
		loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test, null);
		// The footer is the last adapter row, so the scroll test below sees it as the final
		// visible position.
		all_list.addFooterView(loadMoreView);
		all_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when scrolling has stopped, the footer is still
				// attached, no load is pending, and the last row (the footer) is visible.
				if(scrollState == SCROLL_STATE_IDLE && !is_remove && !loading && view.getLastVisiblePosition() == view.getCount() - 1) {
					addData();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}		});
		
		mPtrFrame = (PtrClassicFrameLayout) view
				.findViewById(R.id.rotate_header_grid_view_frame);
		initPullToRefresh();
		
	}
	
	/*
	 ******************************************* 下拉刷新基本设置方法 START ******************************************
	 */
	/**
	 * 初始化下拉刷新框架
	 */
	private void initPullToRefresh() {
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A short page may have removed the footer. It is restored here so paging can
				// resume after a refresh.
				if (is_remove) {// 重新添加加载更多
					is_remove = false;
					all_list.addFooterView(loadMoreView);
				}
				getData();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}
		});

		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		// With false, the refresh starts when the user releases past the threshold rather than
		// while still pulling.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	/*
	 ******************************************* 下拉刷新基本设置方法 END *****************************************
	 */

	/**
	 * 获取数据
	 */
	private void getData() {
		page = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(getActivity()));
		map.put("o_type", "1");
		map.put("statu", "1");
		// The signature pieces repeat each parameter as name plus value. A parameter changed in
		// the map must also be changed here.
		map.put("sign", Sign.getSign("statu1", "o_type1", "token"
				+ Token.getToken(getActivity())));
		mq.request()
				.setParams(map)
				.setFlag("get")
				.byPost(
						"http://www.mall-app.example/?act=api&ctrl=getOrder", this);

	}

	/**
	 * 加载下一页数据
	 */
	private void addData() {
		// The page number rises before the request; a failed response rolls it back, so the same
		// page is requested again next time.
		page++;
		loading = true;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(getActivity()));
		map.put("o_type", "1");
		map.put("statu", "1");
		map.put("p", page + "");
		// Adds the page number to the signature the same way, e.g. page 3 gives "p3".
		map.put("sign", Sign.getSign("statu1", "o_type1", "p"+page,"token"
				+ Token.getToken(getActivity())));
		mq.request()
				.setParams(map)
				.setFlag("add")
				.byPost(
						"http://www.mall-app.example/?act=api&ctrl=getOrder", this);

	}

	@Override
	public void onAccessComplete(boolean result, String object,
			VolleyError error, String flag) {
		// Cleared first, so even a failed or unparsable response allows another scroll-triggered
		// load.
		loading = false;
		try {
			JSONObject json = JSONObject.parseObject(object);
			if (flag.equals("get")) {
				// 加载完成
				mPtrFrame.refreshComplete();
				if (NetResult
						.isSuccess(getActivity(), result, object, error) == true) {
					JSONArray jsarr = json.getJSONArray("data");
					if (jsarr.size() == 0) {
						mq.id(R.id.emty_order).visibility(View.VISIBLE);
						mq.id(R.id.have_order).visibility(View.GONE);
					} else {
						// Fewer than 20 rows marks the last page. For example, 12 rows remove the
						// footer and set `is_remove`; exactly 20 rows keep it, and a later empty
						// "add" removes it.
						if(jsarr.size() < 20) {
							is_remove = true;
							all_list.removeFooterView(loadMoreView);
						}
						// A fresh list and adapter replace the old ones, so a refresh drops any
						// pages appended earlier.
						list = JSON.parseArray(
								jsarr.toJSONString(), MyTaobaoOrder.class);
						adapter = new MyTaobaoOrderAdapter(list,
								getActivity());
						mq.id(R.id.order_list).adapter(adapter);

					}

				}
			}
			if (flag.equals("add")) {
				// 加载完成
				if (!NetResult.isSuccess(getActivity(), result, object, error)) {
					page--;
					return;
				}
				JSONArray jsarr = json.getJSONArray("data");
				// Missing or empty data ends paging. The list is left unchanged and `page` keeps
				// its increased value.
				if(null == jsarr || jsarr.size() == 0) {
					is_remove = true;
					all_list.removeFooterView(loadMoreView);
					return;
				}
				if(jsarr.size() < 20) {
					is_remove = true;
					all_list.removeFooterView(loadMoreView);
				}
				list.addAll(JSON.parseArray(
						jsarr.toJSONString(), MyTaobaoOrder.class));
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go:// 跳转超高返
			// Opens the high-rebate list with fixed type extras and item 0.
			Intent intent = new Intent(getActivity(), HighReturnNewActivity.class);
			intent.putExtra("title", "超高返");
			intent.putExtra("type_one", "3");
			intent.putExtra("type_two", "1");
			intent.putExtra("item", "0");
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
