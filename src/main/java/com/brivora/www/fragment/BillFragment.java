/*
 * Shows a paged bill list for the type given in the fragment arguments, fetched from Urls.BILLS
 * with the user's token. Page 1 is flagged "get" and replaces the list and the adapter; later
 * pages are flagged "add" and are appended. Scrolling to the bottom asks for the next page only
 * when no request is in flight and the adapter shows its footer, which is on only after a page of
 * at least 20 rows.
 */
package com.brivora.www.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.adapter.BillListAdapter;
import com.brivora.www.dao.BaseFragment;
import com.brivora.www.enty.Bill;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.network.Urls;
import com.brivora.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * 账单列表，参数type："0"全部 "1"收入 "2"支出
 */
public class BillFragment extends BaseFragment implements NetAccess.NetAccessListener {

	private View view;
	private MQuery mq;
	private RecyclerView recycler;
	private BillListAdapter adapter;
	private List<Bill> list;
	/**
	 * The last page requested; it is lowered again when an appended page fails.
	 */
	private int page;
	private boolean loading;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_bill, container, false);
		return view;
	}

	@Override
	public void initData() {
		mq = new MQuery(view);
		recycler = (RecyclerView) view.findViewById(R.id.recycler);
		recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
		recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// 滑到底部加载下一页
				if (!loading && adapter != null && adapter.isShowFooter() && !recyclerView.canScrollVertically(1)) {
					// onScrolled fires many times per gesture. loading keeps the same page from
					// being sent twice, and canScrollVertically(1) returning false means the list
					// is at its bottom.
					getData(page + 1);
				}
			}
		});
	}

	@Override
	public void initView() {
		getData(1);
	}

	private void getData(int p) {
		page = p;
		loading = true;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(getActivity()));
		map.put("type", getArguments().getString("type"));
		map.put("p", p + "");
		mq.request().setParams3(map).setFlag(p == 1 ? "get" : "add").showDialog(false).byPost(Urls.BILLS, this);
	}

	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
		loading = false;
		if (NetResult.isSuccess(getActivity(), success, object, error)) {
			List<Bill> bills = JSON.parseArray(JSONObject.parseObject(object).getJSONArray("data").toJSONString(), Bill.class);
			if (flag.equals("get")) {
				list = bills;
				adapter = new BillListAdapter(getActivity(), list);
				recycler.setAdapter(adapter);
			} else {
				list.addAll(bills);
			}
			// Twenty or more rows keep the footer on; 7 rows turn it off and stop further scroll
			// loads.
			adapter.isShowFooter(bills.size() >= 20);
			adapter.notifyDataSetChanged();
		} else if (flag.equals("add")) {
			// Example: page 3 fails, page goes back to 2, and the next scroll asks for 3 again.
			page--;
		}
	}
}
