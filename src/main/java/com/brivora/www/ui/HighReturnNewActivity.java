/*
 * Shows a goods channel chosen by its intent extras: a horizontal category bar over a vertical
 * goods list loaded 20 at a time. initView first fetches categories from Urls.classify with
 * type_one, flagged "title". That answer either selects category item, which sets cid and loads
 * page 1, or, when item is out of range, loads page 1 with cid "0". Goods come from Urls.goods
 * with type_two and cid. "data" for page 1 replaces the list and adapter, "add" appends, and a
 * failed append steps page back. Each category tap rebuilds the bar and restarts at page 1.
 */
package com.brivora.www.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.adapter.ClassifyAdapter;
import com.brivora.www.adapter.HighReturnNewAdapter;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.enty.HighReturnGrid;
import com.brivora.www.enty.HomeGoods;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.network.Urls;
import com.brivora.www.utils.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 商品频道（高返好券、超高返等）：分类栏取 getCates type=type_one，从第 item 个分类起；
 * 列表取 getgoods type=type_two 和所选分类
 */
public class HighReturnNewActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private RecyclerView recyclerView;
    private RecyclerView recycler_classify;
    private LinearLayoutManager linearLayoutManager;
    private HighReturnNewAdapter adapter;
    private List<HomeGoods> list;
    private List<HighReturnGrid> list_classify;
    /**
     * The category id sent when none is selected from the bar.
     */
    private String cid = "0";
    private int page;
    private boolean loading;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_high_return_new);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text(getIntent().getStringExtra("title"));
        mq.id(R.id.back).clicked(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads only once scrolling has stopped with the adapter's last position visible,
                // the footer on and no request pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && adapter.isShowFooter() && !loading
                        && linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    getGoods(page + 1);
                }
            }
        });
        recycler_classify = (RecyclerView) findViewById(R.id.recycler_classify);
        recycler_classify.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void initView() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", getIntent().getStringExtra("type_one"));
        mq.request().setParams3(map).setFlag("title").showDialog(false).byPost(Urls.classify, this);
    }

    private void getGoods(int p) {
        page = p;
        loading = true;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", getIntent().getStringExtra("type_two"));
        map.put("cid", cid);
        map.put("p", p + "");
        map.put("num", "20");
        map.put("token", Token.getToken(this));
        mq.request().setParams3(map).setFlag(p == 1 ? "data" : "add").showDialog(false).byPost(Urls.goods, this);
    }

    /**
     * Builds a fresh ClassifyAdapter with only this position marked, so the earlier highlight
     * disappears without being cleared. The tap listener calls this method again with the tapped
     * position.
     */
    private void showClassify(int position) {
        final ClassifyAdapter classifyAdapter = new ClassifyAdapter(this, list_classify);
        classifyAdapter.isCheckMap.put(position, true);
        classifyAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showClassify(position);
            }
        });
        recycler_classify.setAdapter(classifyAdapter);
        // Keeps the selected category on screen even when item points past the visible part of the
        // bar.
        recycler_classify.scrollToPosition(position);
        // Must be set before getGoods, which reads cid for the request.
        cid = list_classify.get(position).getId();
        getGoods(1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        loading = false;
        if (flag.equals("title")) {
            // A failed category request yields an empty list, so the code below falls back to
            // loading goods with cid "0".
            list_classify = NetResult.isSuccess(this, success, object, error)
                    ? JSON.parseArray(JSONObject.parseObject(object).getString("data"), HighReturnGrid.class)
                    : new ArrayList<HighReturnGrid>();
            // The item extra must be a numeric string, or parseInt throws. Example: item "0" with
            // 5 categories selects the first one, and item "0" with no categories loads goods
            // directly.
            int item = Integer.parseInt(getIntent().getStringExtra("item"));
            if (item < list_classify.size()) {
                recycler_classify.setVisibility(View.VISIBLE);
                showClassify(item);
            } else {
                getGoods(1);
            }
        }
        if ((flag.equals("data") || flag.equals("add")) && NetResult.isSuccess(this, success, object, error)) {
            List<HomeGoods> goods = JSON.parseArray(JSONObject.parseObject(object).getString("data"), HomeGoods.class);
            if (flag.equals("data")) {
                list = goods;
                adapter = new HighReturnNewAdapter(this, list);
                recyclerView.setAdapter(adapter);
            } else {
                list.addAll(goods);
            }
            // Exactly 20 goods keep paging on; fewer end it.
            adapter.isShowFooter(goods.size() == 20);
            adapter.configCheckMap(false);
            adapter.notifyDataSetChanged();
        } else if (flag.equals("add")) {
            // Example: page 3 fails, page goes back to 2, and the next scroll requests 3 again.
            page--;
        }
    }
}
