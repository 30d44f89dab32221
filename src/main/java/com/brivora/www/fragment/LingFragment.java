/*
 * Lists goods for the category id passed as the "type" argument and sent as cid, in pages of 20
 * from Urls.GOODSLIST. The fragment's whole view is a RecyclerView built in code, and MQuery wraps
 * it for requests. The first page, flagged "data", creates the adapter, and later pages, flagged
 * "add", are appended to the list. A failed append steps page back, so the same page is asked for
 * again.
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
import com.brivora.www.adapter.HighReturnNewAdapter;
import com.brivora.www.dao.BaseFragment;
import com.brivora.www.enty.HomeGoods;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.network.Urls;
import com.brivora.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/** 领券购的一页：参数 type 所指分类里有券的商品，上拉加载更多 */
public class LingFragment extends BaseFragment implements NetAccess.NetAccessListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private HighReturnNewAdapter adapter;
    private List<HomeGoods> list;
    private MQuery mq;
    private int page;
    private boolean loading;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getActivity());
        return recyclerView;
    }

    @Override
    public void initData() {
        mq = new MQuery(recyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads only once scrolling has stopped with the adapter's last position visible,
                // the footer on and no request in flight, so a fling past the end sends one
                // request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && adapter != null && adapter.isShowFooter()
                        && linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    getGoods(page + 1);
                }
            }
        });
    }

    @Override
    public void initView() {
        getGoods(1);
    }

    private void getGoods(int p) {
        page = p;
        loading = true;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cid", getArguments().getString("type"));
        map.put("p", p + "");
        map.put("num", "20");
        map.put("token", Token.getToken(getActivity()));
        mq.request().setParams3(map).setFlag(p == 1 ? "data" : "add").showDialog(false).byPost(Urls.GOODSLIST, this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Cleared before the result is checked, so a failed request still lets a later scroll
        // retry.
        loading = false;
        if (NetResult.isSuccess(getActivity(), success, object, error)) {
            List<HomeGoods> goods = JSON.parseArray(JSONObject.parseObject(object).getString("data"), HomeGoods.class);
            if (flag.equals("data")) {
                list = goods;
                adapter = new HighReturnNewAdapter(getActivity(), list);
                recyclerView.setAdapter(adapter);
            } else {
                list.addAll(goods);
            }
            // Exactly 20 goods keep paging open; 13 turn the footer off and end scroll loading.
            adapter.isShowFooter(goods.size() == 20);
            adapter.configCheckMap(false);
            adapter.notifyDataSetChanged();
        } else if (flag.equals("add")) {
            // Example: page 2 fails, page returns to 1, and the next scroll that qualifies
            // requests 2 again.
            page--;
        }
    }
}
