/*
 * Serves as the search entry screen for product rebates. `getData` fetches hot keywords with the
 * tag "hot", and tapping one opens `SearchActivity`. The search button and the Enter key both
 * reject an empty keyword and otherwise open `SearchActivity` with the same extras. The arrow
 * button toggles an explanation section, and `return_detail` opens a help page. A response tagged
 * "search", built by `search`, opens `WebTaobaoActivity` with the returned URL.
 */
package com.brivora.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.adapter.HotSearchAdapter;
import com.brivora.www.dao.BaseFragment;
import com.brivora.www.enty.HotSearch;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.network.Urls;
import com.brivora.www.ui.SearchActivity;
import com.brivora.www.ui.WebActivity;
import com.brivora.www.ui.WebTaobaoActivity;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.Sign;
import com.brivora.www.utils.Token;

import java.util.HashMap;
import java.util.List;

public class TaobaoReturnFragment extends BaseFragment implements
		View.OnClickListener, NetAccess.NetAccessListener {

	private View view;
	private MQuery mq;
	private EditText keyword;
	private HotSearchAdapter adapter;
	/**
	 * Filled by the "hot" response; list item positions index into it to find the tapped keyword.
	 */
	private List<HotSearch> list;
	/**
	 * Records whether the explanation section is shown. Each arrow tap flips it and swaps the
	 * arrow icon.
	 */
	private boolean isExpand = false;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_taobao_return, container, false);
		return view;
	}

	@Override
	public void initView() {
		getData();
	}

	@Override
	public void initData() {
		mq = new MQuery(view);

		mq.id(R.id.jiantou_down).clicked(this);
		mq.id(R.id.return_detail).clicked(this);
		mq.id(R.id.search).clicked(this);
		keyword = (EditText) view.findViewById(R.id.taobao_tv);
		keyword.setOnKeyListener(onKey);
		mq.id(R.id.hot_search).itemClicked(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("temp", "1");
				intent.putExtra("cid", "");
				// The hot keyword's name serves as both the page title and the search keyword.
				intent.putExtra("title", list.get(position).getName());
				intent.putExtra("keyword", list.get(position).getName());
				intent.putExtra("type", "2");
				startActivity(intent);

			}
		});
		// The stored rebate ratio replaces the layout's text only when the preference is
		// non-empty.
		if (!SPUtils.getPrefString(getActivity(), "app_gmfl_bili", "")
				.equals("")) {
			mq.id(R.id.fanli).text(
					SPUtils.getPrefString(getActivity(), "app_gmfl_bili", ""));
		}
		// The headline wording depends on the app's package name.
		if (getActivity().getPackageName().equals("com.yezi10.www")) {
			mq.id(R.id.tv_high_fan).text("购物返利高达");
		}else{
			mq.id(R.id.tv_high_fan).text("购物最高返利");
		}

	}

	// 搜索
	View.OnKeyListener onKey = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only Enter key-down is handled and consumed, so one press starts a single search and
			// no newline reaches the field; key-up returns false.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// 获取输入法管理对象
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(
								getActivity().INPUT_METHOD_SERVICE);

				// Searches only while the input method reports active; the keyboard is hidden in
				// either case.
				if (imm.isActive()) {
					String key = keyword.getText().toString();

					// Same empty check and extras as the search button in `onClick`, so the two
					// paths behave alike.
					if (key.equals("")) {
						Toast.makeText(getActivity(), "请输入您要搜索的商品标题",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(getActivity(),
								SearchActivity.class);
						intent.putExtra("temp", "1");
						intent.putExtra("cid", "");
						intent.putExtra("keyword", key);
						intent.putExtra("title", key);
						intent.putExtra("type", "2");
						startActivity(intent);
					}
				}
				// 隐藏软键盘
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				return true;
			}
			return false;
		}
	};

	/**
	 * 获取热门搜索
	 */
	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The hot-keyword request sends only a signature built without arguments.
		map.put("sign", Sign.getSign());
		mq.request().setParams(map).setFlag("hot")
				.byPost("http://www.mall-app.example/?act=api&ctrl=getkeyword",
						this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			String key = keyword.getText().toString();

			if (key.equals("")) {
				Toast.makeText(getActivity(), "请输入您要搜索的商品标题",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("temp", "1");
				intent.putExtra("cid", "");
				intent.putExtra("keyword", key);
				intent.putExtra("title", key);
				intent.putExtra("type", "2");
				startActivity(intent);
			}
			break;
		case R.id.return_detail:
			Intent intent = new Intent(getActivity(), WebActivity.class);
			// The help page URL is `Urls.ImageROOT` with "help&ctrl=course" appended.
			intent.putExtra("url", Urls.ImageROOT + "help&ctrl=course");
			startActivity(intent);
			break;
		case R.id.jiantou_down:
			// The first tap expands the section and shows the up arrow; the next tap collapses it
			// and restores the down arrow.
			if (!isExpand) {
				isExpand = true;
				mq.id(R.id.jiantou_down).image(R.drawable.jiantou_up);
				mq.id(R.id.return_line).visibility(View.VISIBLE);
				mq.id(R.id.return_img).visibility(View.VISIBLE);
			} else {
				isExpand = false;
				mq.id(R.id.jiantou_down).image(R.drawable.jiantou_down);
				mq.id(R.id.return_line).visibility(View.GONE);
				mq.id(R.id.return_img).visibility(View.GONE);
			}
			break;
		}

	}

	/**
	 * 获取淘宝链接
	 */
	private void search(String key) {
		// Requests a product link for the keyword. The token and keyword are signed as
		// name-plus-value pieces, and the response arrives tagged "search".
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(getActivity()));
		map.put("keyword", key);
		map.put("sign",
				Sign.getSign("token" + Token.getToken(getActivity()), "keyword"
						+ key));
		mq.request().setParams(map).setFlag("search")
				.byPost("http://www.mall-app.example/?act=api&ctrl=gettaobaoUrl",
						this);
	}

	@Override
	public void onAccessComplete(boolean result, String object,
			VolleyError error, String flag) {
		try {
			// Both tags share one parse; an exception at any step is caught below and the response
			// is dropped.
			JSONObject json = JSONObject.parseObject(object);
			if (flag.equals("hot")) {
				if (NetResult
						.isSuccess(getActivity(), result, object, error) == true) {
					JSONArray jsarr = json.getJSONArray("data");
					list = JSON.parseArray(
							jsarr.toJSONString(), HotSearch.class);
					adapter = new HotSearchAdapter(list,
							getActivity());
					mq.id(R.id.hot_search).adapter(adapter);
				}
			}
			if (flag.equals("search")) {
				if (NetResult
						.isSuccess(getActivity(), result, object, error) == true) {
					Intent intent = new Intent(getActivity(),
							WebTaobaoActivity.class);
					intent.putExtra("title", "");
					// The response's `data` field is taken as the URL to open, with an empty
					// title.
					intent.putExtra("url", json.getString("data"));
					startActivity(intent);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
