/*
 * Runs a product search screen: it loads hot keywords into a grid, and for a chosen or typed
 * keyword either fetches paged goods into a list view and a grid view of the same results, or,
 * when type is not "2", requests a URL and opens it in a web activity. Every request goes through
 * MQuery with a flag, and onAccessComplete handles the JSON reply by that flag: "hot" fills the
 * keyword grid, "data" replaces the results from page 1, "add" appends the next page and "search"
 * opens the URL. Paging state is shared: the first-page calls set page, is_sreen, sort, keyword,
 * cid and yhq, and addData reuses them when either view is scrolled to its footer. A reply with
 * fewer than 20 items detaches both footers and sets is_remove, which a later search or full page
 * undoes.
 */
package com.brivora.www.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.adapter.HotGridAdapter;
import com.brivora.www.adapter.SearchGridAdapter;
import com.brivora.www.adapter.SearchListAdapter;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.enty.HotGrid;
import com.brivora.www.enty.SearchList;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess.NetAccessListener;
import com.brivora.www.network.NetResult;
import com.brivora.www.network.Urls;
import com.brivora.www.utils.L;
import com.brivora.www.utils.Sign;
import com.brivora.www.utils.Token;
import com.brivora.www.widget.EditTextWithDel;
import com.brivora.www.widget.GridViewWithHeaderAndFooter;

import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the click listener for most views, as the network callback for every request
 * and as the scroll listener for the result list; the result grid gets its own scroll listener.
 */
public class SearchActivity extends BaseActivity implements OnClickListener,
		NetAccessListener, OnScrollListener {
	private EditTextWithDel editText;
	private ListView search_list;
	private Button change_img;
	/**
	 * True while the grid of results is shown instead of the list; change_view toggles it and
	 * top_btn reads it to choose which view to scroll back.
	 */
	private boolean ischange = false;// 判断是grid还是list

	private HotGridAdapter adapter;
	private MQuery mq;
	private SearchListAdapter listAdapter;
	private SearchGridAdapter gridAdapter;
	private GridView hot_grid;
	private List<HotGrid> list;
	/**
	 * Two lists are parsed separately from the same JSON array, so each adapter owns its own list;
	 * "add" appends each page to both.
	 */
	private List<SearchList> listGoods, gridGoods;

	public PopupWindow popWindow;
	/**
	 * Sort code sent with every goods request; a new search resets it to "1" and the all, popular
	 * and fanli tabs change it.
	 */
	private String sort;
	/**
	 * Intent extra; "2" keeps searches in this screen, and any other value sends the keyword to
	 * search() instead.
	 */
	public String type;
	private Button ok;
	/**
	 * Price inputs of the most recent filter popup; addData reads them again when paging a
	 * filtered query.
	 */
	private EditText price1, price2;
	private CheckBox only_tmall;
	/**
	 * Sent as mall_item: "true" or "false" from the popup checkbox.
	 */
	private String shop_id;
	private String keyword;
	private TextView top_btn;// 回到顶部的按钮
	private String cid;
	private View loadMoreView;
	private View loadMoreGrid;
	private GridViewWithHeaderAndFooter search_grid;
	/**
	 * Number of the last requested page; first-page calls set it to 1, add calls increment it and
	 * a failed "add" reply decrements it.
	 */
	private int page;
	/**
	 * True when the current results come from the filter popup, so addData pages with addscreen
	 * rather than addGoodsList.
	 */
	private boolean is_sreen = false;
	// 自动加载用的变量list的item累加数，listView的最后一项的索引
	private int visibleLastIndex = 0;
	/**
	 * True while both load-more footers are detached because the last page was short.
	 */
	private boolean is_remove = false;// 是否移除脚步
	/**
	 * First visible position seen by the previous onScroll; the list and grid listeners share it
	 * to detect upward scrolling.
	 */
	private int lastVisibleItemPosition = 0;
	/**
	 * Sent as yhq with plain goods requests; the cb checkbox switches it between "1" and "0".
	 */
	private String yhq = "1";// 是否包含优惠券

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		sort = "1";
		type = getIntent().getStringExtra("type");
		cid = getIntent().getStringExtra("cid");
		// Any cid that does not start with one of the two tested characters is cleared, so it adds
		// no prefix to the keyword.
		if (!cid.startsWith("男") && !cid.startsWith("女")) {
			cid = "";
		}
		// A non-empty title means the caller already has a query: the hot grid is hidden, the
		// title is shown in both search fields and page 1 is requested with the intent's keyword.
		if (!getIntent().getStringExtra("title").equals("")) {
			mq.id(R.id.hot_search).visibility(View.GONE);
			mq.id(R.id.search_list_ly).visibility(View.VISIBLE);
			mq.id(R.id.search2_tv).text(getIntent().getStringExtra("title"));
			mq.id(R.id.search_tv).text(getIntent().getStringExtra("title"));
			keyword = getIntent().getStringExtra("keyword");
			getGoodsList(sort, keyword, cid);
		} else {
			mq.id(R.id.hot_search).visibility(View.VISIBLE);
			mq.id(R.id.search_list_ly).visibility(View.INVISIBLE);
		}
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.return_detail).clicked(this);
		mq.id(R.id.change_view).clicked(this);
		mq.id(R.id.search_back).clicked(this);
		mq.id(R.id.pop_select).clicked(this);
		mq.id(R.id.all).clicked(this);
		mq.id(R.id.popular).clicked(this);
		mq.id(R.id.fanli).clicked(this);
		mq.id(R.id.clear_edit2).clicked(this);
		mq.id(R.id.search).clicked(this);
		mq.id(R.id.search_layout2).clicked(this);
		mq.id(R.id.cb).clicked(this);

		top_btn = (TextView) findViewById(R.id.top_btn);
		top_btn.setOnClickListener(this);
		editText = (EditTextWithDel) findViewById(R.id.search_tv);
		editText.setOnKeyListener(onKey);

		hot_grid = (GridView) findViewById(R.id.hot_grid);
		search_list = (ListView) findViewById(R.id.search_list);
		search_grid = (GridViewWithHeaderAndFooter) findViewById(R.id.search_grid);
		change_img = (Button) findViewById(R.id.change_view);
		hot_grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping a hot keyword copies it into the edit box and runs it like the search
				// button, always without the cid prefix.
				editText.setText(list.get(position).getName());
				keyword= editText.getText().toString();
				if (type.equals("2")) {
					// After a short last page the footers are detached. They are pulled from any
					// parent and the adapters are cleared before the footers are added back, and
					// the next "data" reply installs new adapters. This happens only once a result
					// adapter exists.
					if (is_remove) {
						is_remove = false;
						removeInParent(loadMoreGrid);
						removeInParent(loadMoreView);
						if (gridAdapter != null) {
							search_grid.setAdapter(null);
							search_list.setAdapter(null);
							search_grid.addFooterView(loadMoreGrid);
							search_list.addFooterView(loadMoreView);
						}
					}
					mq.id(R.id.search2_tv).text(list.get(position).getName());
					mq.id(R.id.hot_search).visibility(View.GONE);
					mq.id(R.id.search_list_ly).visibility(View.VISIBLE);
					mq.id(R.id.all).textColor(getResources().getColor(R.color.red));
					mq.id(R.id.popular).textColor(
							getResources().getColor(R.color.title_color));
					mq.id(R.id.fanli).textColor(
							getResources().getColor(R.color.title_color));
					// A new keyword restarts at sort "1" with the first tab highlighted.
					sort = "1";
					getGoodsList(sort, keyword, "");
				} else {
					search(keyword);
				}
			}
		});

		// 实例化底部布局
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more_test, null);
		// A second footer instance is needed because one view cannot sit in both the list and the
		// grid.
		loadMoreGrid = getLayoutInflater().inflate(R.layout.load_more_test, null);
		search_list.addFooterView(loadMoreView);
		// 绑定滑动事件
		search_list.setOnScrollListener(this);
		// ViewGroup类，其他控件的父容器。所有的容器组件都派生该类。转化为相同布局，组件等。
		// 有时页面上某个组件在两个布局都要用
		// 获取某个布局的父控件将其移除
		if (loadMoreGrid.getParent() != null) {
			// 获取该布局的父控件
			ViewGroup view = (ViewGroup) loadMoreGrid.getParent();
			// 在父控件中移除该布局以达到满足不同的需要
			view.removeView(loadMoreGrid);
		}
		search_grid.addFooterView(loadMoreGrid);
		// 绑定滑动事件
		search_grid.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page once scrolling stops with the last position, which is the
				// footer when it is attached, in view.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
					addData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Shows top_btn only while scrolling upward (first visible position decreasing)
				// more than 470 px from the top. Example: last 5, now 3 and offset 600 shows it;
				// now 6 hides it. An unchanged position returns early and leaves the button as it
				// was.
				if (firstVisibleItem <= lastVisibleItemPosition
						&& getScrollY() >= 470) {
					if (firstVisibleItem >= lastVisibleItemPosition) {
						return;
					}
					mq.id(R.id.top_btn).visibility(View.VISIBLE);
				} else {
					mq.id(R.id.top_btn).visibility(View.GONE);
				}
				lastVisibleItemPosition = firstVisibleItem;
			}
		});
	}

	/**
	 * Estimates the grid's pixel offset as the hidden part of the first child plus one child
	 * height per earlier position; example: position 3, height 200 and top -50 give 650.
	 */
	public int getScrollY() {
		int scrollY = 0;
		View c = search_grid.getChildAt(0);
		if (c != null) {
			int firstVisiblePosition = search_grid.getFirstVisiblePosition();
			int top = c.getTop();
			scrollY = -top + firstVisiblePosition * c.getHeight();
		}
		return scrollY;
	}

	/**
	 * Same estimate for the result list, used by this activity's own onScroll.
	 */
	public int getScrollYTwo() {
		int scrollY = 0;
		View c = search_list.getChildAt(0);
		if (c != null) {
			int firstVisiblePosition = search_list.getFirstVisiblePosition();
			int top = c.getTop();
			scrollY = -top + firstVisiblePosition * c.getHeight();
		}
		return scrollY;
	}

	/**
	 * Starts a plain query at page 1 and records cid so later pages reuse it. The keyword sent is
	 * cid followed by keyword, so an empty cid sends the keyword alone. The "data" flag makes the
	 * reply replace both result views.
	 */
	private void getGoodsList(String sort, String keyword, String cid) {
		is_sreen = false;
		page = 1;
		this.cid = cid;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sort", sort);
		map.put("page_no", page + "");
		map.put("keyword", cid + keyword);
		map.put("token", Token.getToken(this));
		map.put("yhq", yhq);
		mq.request().setParams3(map).setFlag("data").showDialog(false)
				.byPost("https://www.shop-api.example/?act=atbapi&ctrl=getgoods", this);
	}

	/**
	 * Starts a filtered query at page 1 with the popup's price range and mall_item; unlike
	 * getGoodsList it sends no yhq and no cid prefix, and it does not store cid.
	 */
	private void screen(String sort, String keyword, String price1,
			String price2, String shopId, String cid) {
		is_sreen = true;
		page = 1;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sort", sort);
		map.put("page_no", page + "");
		map.put("keyword", keyword);
		map.put("start_price", price1);
		map.put("end_price", price2);
		map.put("mall_item", shopId);
		map.put("token", Token.getToken(this));
		mq.request().setParams3(map).setFlag("data").showDialog(false)
				.byPost("https://www.shop-api.example/?act=atbapi&ctrl=getgoods", this);
	}

	/**
	 * 更新list数据
	 * 
	 */
	private void addData() {
		// 在此添加读取更多的处理
		if (is_sreen) {
			// Chooses the paging request from is_sreen, so a filtered result keeps its filter on
			// later pages; only screen sets is_sreen, and screen is called only from the popup, so
			// price1 and price2 exist whenever this branch runs.
			addscreen(sort, keyword, price1.getText().toString(), price2.getText()
					.toString(), shop_id);
		} else {
			addGoodsList(sort, keyword, cid);
		}
	}

	/**
	 * Requests the next page with the same parameters as getGoodsList; the "add" flag makes the
	 * reply append rather than replace. page is raised before the reply arrives, so a failed reply
	 * lowers it again.
	 */
	private void addGoodsList(String sort, String keyword, String cid) {
		is_sreen = false;
		page++;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sort", sort);
		map.put("page_no", page + "");
		map.put("keyword", cid + keyword);
		map.put("token", Token.getToken(this));
		map.put("yhq", yhq);
		mq.request().setParams3(map).setFlag("add")
				.byPost("https://www.shop-api.example/?act=atbapi&ctrl=getgoods", this);
	}

	/**
	 * Filtered counterpart of addGoodsList, sending the same price and mall_item values as screen.
	 */
	private void addscreen(String sort, String keyword, String price1,
			String price2, String shopId) {
		is_sreen = true;
		page++;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sort", sort);
		map.put("page_no", page + "");
		map.put("keyword", keyword);
		map.put("start_price", price1);
		map.put("end_price", price2);
		map.put("mall_item", shopId);
		map.put("token", Token.getToken(this));
		mq.request().setParams3(map).setFlag("add")
				.byPost("https://www.shop-api.example/?act=atbapi&ctrl=getgoods", this);
	}

	@Override
	public void initView() {
		// Fetches the hot keywords whose reply fills hot_grid.
		getHotSearch();
	}

	private void getHotSearch() {
		HashMap<String, String> map = new HashMap<String, String>();

		// This request is signed with Sign.getSign() and carries no token, unlike the goods
		// requests.
		map.put("sign", Sign.getSign());
		mq.request().setParams(map).setFlag("hot")
				.byPost("https://www.shop-api.example/?act=api&ctrl=getkeyword", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Scrolls whichever view ischange marks as visible back to its first item.
		case R.id.top_btn:
			if (ischange)
				search_grid.setSelection(0);
			else
				search_list.setSelection(0);
			break;

		// 搜索按钮
		case R.id.search:
			// Empty input only shows a toast; otherwise the same steps as a hot-keyword tap run.
			keyword= editText.getText().toString();
			if (keyword.equals("")) {
				Toast.makeText(this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
			} else {
			if (is_remove) {
				is_remove = false;
				removeInParent(loadMoreGrid);
				removeInParent(loadMoreView);
				if (gridAdapter != null) {
					search_grid.setAdapter(null);
					search_list.setAdapter(null);
					search_grid.addFooterView(loadMoreGrid);
					search_list.addFooterView(loadMoreView);
				}
			}
			if (type.equals("2")) {
				mq.id(R.id.search2_tv).text(editText.getText().toString());
				mq.id(R.id.hot_search).visibility(View.GONE);
				mq.id(R.id.search_list_ly).visibility(View.VISIBLE);
				mq.id(R.id.all).textColor(getResources().getColor(R.color.red));
				mq.id(R.id.popular)
						.textColor(getResources().getColor(R.color.title_color));
				mq.id(R.id.fanli).textColor(
						getResources().getColor(R.color.title_color));
				sort = "1";
				getGoodsList(sort, keyword, "");
			} else {
				search(keyword);
			}
			}
			break;
		case R.id.return_detail:
			Intent intent = new Intent(this, WebActivity.class);
			// Opens the help page in WebActivity, using Urls.ImageROOT as the base.
			intent.putExtra("url", Urls.ImageROOT + "help&ctrl=course");
			startActivity(intent);
			break;
		case R.id.search_back:
			finish();
			break;
		// Both entries return to the hot keyword grid; clear_edit2 also empties both search texts
		// but keeps keyword and the loaded results.
		case R.id.search_layout2:
			mq.id(R.id.hot_search).visibility(View.VISIBLE);
			mq.id(R.id.search_list_ly).visibility(View.GONE);
			break;
		case R.id.clear_edit2:
			mq.id(R.id.hot_search).visibility(View.VISIBLE);
			mq.id(R.id.search_list_ly).visibility(View.GONE);
			mq.id(R.id.search_tv).text("");
			mq.id(R.id.search2_tv).text("");

			break;
		// Each tab highlights itself, sets its sort code and reloads page 1 with the stored
		// keyword and cid; the all tab sends "2", whereas a new search resets sort to "1".
		case R.id.all:
			mq.id(R.id.all).textColor(getResources().getColor(R.color.red));
			mq.id(R.id.popular)
					.textColor(getResources().getColor(R.color.title_color));
			mq.id(R.id.fanli).textColor(
					getResources().getColor(R.color.title_color));
			sort = "2";
			getGoodsList(sort, keyword, cid);
			break;
		case R.id.popular:
			mq.id(R.id.all).textColor(
					getResources().getColor(R.color.title_color));
			mq.id(R.id.popular).textColor(getResources().getColor(R.color.red));
			mq.id(R.id.fanli).textColor(
					getResources().getColor(R.color.title_color));
			sort = "6";
			getGoodsList(sort, keyword, cid);
			break;
		case R.id.fanli:
			mq.id(R.id.all).textColor(
					getResources().getColor(R.color.title_color));
			mq.id(R.id.popular)
					.textColor(getResources().getColor(R.color.title_color));
			mq.id(R.id.fanli).textColor(getResources().getColor(R.color.red));
			sort = "4";
			getGoodsList(sort, keyword, cid);
			break;
		case R.id.pop_select:
			// The icon is switched back when the popup closes, through its dismiss listener or
			// after OK.
			mq.id(R.id.select_icon).image(R.drawable.hongjiao1);
			showPop(v);
			break;
		case R.id.change_view:
			// Only visibility changes; both views already hold the same results, so switching
			// needs no reload.
			if (!ischange) {
				ischange = true;
				change_img.setBackgroundResource(R.drawable.leixing2);
				search_list.setVisibility(View.GONE);
				search_grid.setVisibility(View.VISIBLE);
			} else {
				ischange = false;
				change_img.setBackgroundResource(R.drawable.leixing1);
				search_list.setVisibility(View.VISIBLE);
				search_grid.setVisibility(View.GONE);
			}
			break;
		case R.id.cb:
			// Reloads page 1 with yhq "1" when checked and "0" otherwise, always as a plain query,
			// even after a filter.
			if (mq.id(R.id.cb).isChecked()) {
				yhq = "1";
				getGoodsList(sort, keyword, cid);
			} else {
				yhq = "0";
				getGoodsList(sort, keyword, cid);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the server for a URL for the keyword, and the "search" reply opens it in a web
	 * activity. The signature is computed from the token and keyword name-value pairs, each joined
	 * as one string.
	 */
	private void search(String key) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getToken(this));
		map.put("keyword", key);
		map.put("sign", Sign.getSign("token" + Token.getToken(this), "keyword" + key));
		mq.request().setParams(map).setFlag("search")
				.byPost("https://www.shop-api.example/?act=api&ctrl=gettaobaoUrl", this);
	}

	OnKeyListener onKey = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Reacts only to the key-down of Enter, so a single press searches once; the keyboard
			// is hidden and the event consumed even when the input is empty.
			if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {// 回车键按下
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The search runs only while the input method is active.
				if (imm.isActive()) {
					keyword= editText.getText().toString();
					if(keyword.length()<=0){
						Toast.makeText(SearchActivity.this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
					}else{
					if (is_remove) {
						is_remove = false;
						removeInParent(loadMoreGrid);
						removeInParent(loadMoreView);
						if (gridAdapter != null) {
							search_grid.setAdapter(null);
							search_list.setAdapter(null);
							search_grid.addFooterView(loadMoreGrid);
							search_list.addFooterView(loadMoreView);
						}
					}
					if (type.equals("2")) {
						mq.id(R.id.search2_tv).text(
								editText.getText().toString());
						mq.id(R.id.hot_search).visibility(View.GONE);
						mq.id(R.id.search_list_ly).visibility(View.VISIBLE);
						mq.id(R.id.all).textColor(
								getResources().getColor(R.color.red));
						mq.id(R.id.popular).textColor(
								getResources()
										.getColor(R.color.title_color));
						mq.id(R.id.fanli).textColor(
								getResources()
										.getColor(R.color.title_color));
						sort = "1";
						getGoodsList(sort, keyword, "");
					} else {
						search(keyword);
					}
					}
				}
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				return true;
			}
			return false;
		}
	};

	private void showPop(View v) {
		// Each time this builds a new popup and new field views, replacing price1, price2 and
		// only_tmall, so addData reads the latest popup's values.
		View pop_view = LayoutInflater.from(this).inflate(R.layout.pop_search, null);
		popWindow = new PopupWindow(pop_view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		ok = (Button) pop_view.findViewById(R.id.ok);
		price1 = (EditText) pop_view.findViewById(R.id.price1);
		price2 = (EditText) pop_view.findViewById(R.id.price2);
		only_tmall = (CheckBox) pop_view.findViewById(R.id.only_tmall);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (only_tmall.isChecked()) {
					shop_id = "true";
				} else {
					shop_id = "false";
				}
				// Applies the filter from page 1 with the current sort and keyword, then closes
				// the popup.
				screen(sort, keyword, price1.getText().toString(),
						price2.getText().toString(), shop_id,cid);
				popWindow.dismiss();
				mq.id(R.id.select_icon).image(R.drawable.hongjiao2);
			}
		});

		popWindow.setFocusable(true);// 如果不加这个，popupwindow里面的focusable的事件无法接收
		// Returning false lets touches reach the popup normally.
		popWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mq.id(R.id.select_icon).image(R.drawable.hongjiao2);
			}
		});
		// A non-null background lets outside touches and the back key dismiss the popup.
		popWindow.setBackgroundDrawable(new BitmapDrawable());

		popWindow.showAsDropDown(v);

	}

	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		try {

			// The reply is parsed before the flag is checked; any exception, such as one from a
			// malformed body, is caught and only printed, so the screen keeps its previous state.
			JSONObject json = JSONObject.parseObject(object);
			if (flag.equals("hot")) {

				if (NetResult.isSuccess(this, success, object, error)) {
					JSONArray jsarr = json.getJSONArray("data");
					list = JSON.parseArray(jsarr.toJSONString(), HotGrid.class);
					adapter = new HotGridAdapter(list, this);
					mq.id(R.id.hot_grid).adapter(adapter);
				}
			}
			// A first page replaces both adapters, even when it is empty and the toast was shown.
			// Fewer than 20 items means no further pages, so the footers are removed and is_remove
			// is set; a full page while the footers are detached re-adds them.
			if (flag.equals("data")) {
				if (NetResult.isSuccess(this, success, object, error)) {
					JSONArray jsarr = json.getJSONArray("data");
					if (jsarr.size() == 0) {
						Toast.makeText(this, "抱歉，没有搜索到您要的商品", Toast.LENGTH_SHORT).show();
					} 
					listGoods = JSON.parseArray(jsarr.toJSONString(),SearchList.class);
					gridGoods = JSON.parseArray(jsarr.toJSONString(),SearchList.class);
					if (jsarr.size() < 20) {
						search_list.removeFooterView(loadMoreView);
						search_grid.removeFooterView(loadMoreGrid);
						is_remove = true;
					} else if (is_remove) {
						is_remove = false;
						search_list.addFooterView(loadMoreView);
						search_grid.addFooterView(loadMoreGrid);
					}
					listAdapter = new SearchListAdapter(listGoods, this);
					gridAdapter = new SearchGridAdapter(gridGoods, this);
					search_list.setAdapter(listAdapter);
					search_grid.setAdapter(gridAdapter);
				}
			}
			if (flag.equals("add")) {
				if (NetResult.isSuccess(this, success, object, error)) {
					JSONArray jsarr = json.getJSONArray("data");
					// An empty next page detaches the footers. Otherwise the items go to both
					// lists, a page of under 20 items also detaches them, and both adapters are
					// notified. Example: pages of 20 and then 7 items give 27 rows and no footer.
					if (jsarr.size() == 0) {// 获取下一页为空时移除页脚
						is_remove = true;
						search_list.removeFooterView(loadMoreView);
						search_grid.removeFooterView(loadMoreGrid);
					} else {
						gridGoods.addAll(JSON
								.parseArray(jsarr.toJSONString(), SearchList.class));
						listGoods.addAll(JSON
								.parseArray(jsarr.toJSONString(), SearchList.class));
						// 不满一页（20条）时为最后一页，移除页脚
						if (jsarr.size() < 20) {
							search_list.removeFooterView(loadMoreView);
							search_grid.removeFooterView(loadMoreGrid);
							is_remove = true;
						}
						listAdapter.notifyDataSetChanged();
						gridAdapter.notifyDataSetChanged();
					}
				} else {
					// The page counter is rolled back so the next scroll retries the same page.
					page--;
				}
			}
			if (flag.equals("search")) {
				if (NetResult.isSuccess(this, success, object, error)) {
					 // The "data" field is used as the URL to load.
					 Intent intent = new Intent(this, WebTaobaoActivity.class);
					 intent.putExtra("title", "");
					intent.putExtra("url", json.getString("data"));
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// There is nothing to page before the first "data" reply has created the list adapter.
		if (listAdapter == null) return;
		int itemsLastIndex = listAdapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项

		// With n items at positions 0 to n-1 the footer sits at position n; example: 20 items,
		// first visible 14 and 7 visible give visibleLastIndex 20, so the next page loads when
		// scrolling stops.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {
			addData();
			L.i("LOADMORE", "loading...");
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Recorded here for onScrollStateChanged, which only receives the scroll state.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		// Same upward-scroll rule as the grid, using the list's offset estimate and the shared
		// lastVisibleItemPosition.
		if (firstVisibleItem <= lastVisibleItemPosition
				&& getScrollYTwo() >= 470) {
			if (firstVisibleItem >= lastVisibleItemPosition) {
				return;
			}
			mq.id(R.id.top_btn).visibility(View.VISIBLE);
		} else {
			mq.id(R.id.top_btn).visibility(View.GONE);
		}
		lastVisibleItemPosition = firstVisibleItem;
	}

	/**
	 * Detaches a footer from whatever view holds it, so it can be added again without already
	 * having a parent.
	 */
	private void removeInParent(View child) {
		// 获取某个布局的父控件将其移除
		if (child.getParent() != null) {
			// 获取该布局的父控件
			ViewGroup parent = (ViewGroup) child.getParent();
			// 在父控件中移除该布局以达到满足不同的需要
			parent.removeView(child);
		}
	}
}
