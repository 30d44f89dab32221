/*
 * Shows the user's favorites in a list that loads page by page from the getmylike API. initView
 * fetches the first page under flag "get" and builds a fresh adapter. When the list comes to rest
 * with the footer showing, onScrollStateChanged calls addData, which requests the next page under
 * flag "add" and appends it to the same list. onScroll keeps the last visible index that this
 * check compares against the adapter count. A reply with fewer than 20 items removes the footer,
 * so no further page is requested.
 */
package com.brivora.www.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.adapter.MyFavoriteAdapter;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.enty.MyFavorite;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.utils.L;
import com.brivora.www.utils.Sign;
import com.brivora.www.utils.Token;

import java.util.HashMap;
import java.util.List;

public class MyFavoriteActivity extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener,AbsListView.OnScrollListener{
    private MQuery mq;
    private ListView my_list;
    private List<MyFavorite> list;
    private MyFavoriteAdapter adapter;
    private View loadMoreView;
    /**
     * 1-based page counter; the first request sends no "p" parameter, and addData increments it
     * before building the next request.
     */
    private int page;
    /**
     * Written by onScroll and read by onScrollStateChanged to detect that the footer row is on
     * screen.
     */
    private int visibleLastIndex = 0;  
    private int visibleItemCount;  
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_favorite);
	}

	@Override
	public void initData() {
		mq=new MQuery(this);
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.delete_title).clicked(this);
		my_list=(ListView)findViewById(R.id.favorite_list);
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more_test,
				null);
		my_list.addFooterView(loadMoreView);
		my_list.setOnScrollListener(this);
		
	}

	@Override
	public void initView() {
		page=1;
		HashMap<String,String>map=new HashMap<String, String>();
		map.put("token", Token.getToken(this));
		// The sign is computed over the parameter name joined to its value, here "token" followed
		// by the token string.
		map.put("sign", Sign.getSign("token"+Token.getToken(this)));
		mq.request().setFlag("get").setParams(map).showDialog(false).byPost("http://www.shop-demo.example/?act=api&ctrl=getmylike", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		try {
			JSONObject json=JSONObject.parseObject(object);
			// The "get" branch replaces both the list and the adapter, so calling initView again
			// restarts from page 1.
			if(flag.equals("get")&&NetResult.isSuccess(this, success, object, error)){
				JSONArray jsarr=json.getJSONArray("data");
				// A short page means there is nothing more to load; for example, 12 items removes
				// the footer so later scrolls can no longer reach the load position.
				if(jsarr.size()<20)
					my_list.removeFooterView(loadMoreView);
				list=JSON.parseArray(jsarr.toJSONString(), MyFavorite.class);
				adapter=new MyFavoriteAdapter(list, this);
				mq.id(R.id.favorite_list).adapter(adapter);
			}
			if(flag.equals("add")&&NetResult.isSuccess(this, success, object, error)){
				JSONArray jsarr=json.getJSONArray("data");
				if(jsarr.size()<20)
					my_list.removeFooterView(loadMoreView);
				list.addAll(JSON.parseArray(jsarr.toJSONString(), MyFavorite.class));
				adapter.notifyDataSetChanged();
			}else if(flag.equals("add")){
				page-=1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll events can arrive before the first page is loaded; without an adapter there is no
		// count to compare.
		if (adapter == null) return;
		int itemsLastIndex = adapter.getCount() - 1;  
        // lastIndex equals the item count, which is the footer's position; with 20 items the
        // footer sits at 20 and loading starts when visibleLastIndex reaches 20.
        int lastIndex = itemsLastIndex + 1;  
    	if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE
    			&& visibleLastIndex == lastIndex) {
    		// 滚动到底部，加载下一页
    		addData();
            L.i("LOADMORE","loading...");
    	}
	}
	private void addData(){
		page+=1;
		HashMap<String,String> map=new HashMap<String, String>();
		map.put("token", Token.getToken(this));
		// The sign covers both parameters in order, token first and then "p" with the page number.
		map.put("sign", Sign.getSign("token"+Token.getToken(this),"p"+page));
		map.put("p", page+"");
		mq.request().setFlag("add").setParams(map).byPost("http://www.shop-demo.example/?act=api&ctrl=getmylike", this);
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount; 
        // For example, a first visible row of 15 with 6 rows visible gives 20, the last row on
        // screen.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1; 
	}

}
