/*
 * Shows one category's entries, with the category id taken from the "arg" argument, in a
 * pull-to-refresh list that loads page by page. onCreateView prepares the views, and lazyLoad
 * requests page 1 only when the fragment is both prepared and visible. A "get" reply replaces the
 * list, the adapter and the scroll listener. Scrolling to the last row while the footer is shown
 * requests the next page, and its "add" reply is appended. getData and addData share the page
 * counter p: getData resets it to 1, addData increments it, and a failed append steps it back.
 */
package com.brivora.www.ui.newbrand;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.widget.LazyFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

public class BrandNewFragment extends LazyFragment implements NetAccess.NetAccessListener {

    private MQuery mq;
    private RecyclerView recyclerView;
    private View view;
    LinearLayoutManager linearLayoutManager;
    private boolean isPrepared;
    private String type,id;
    private int p;
    public List<BrandNew> list;
    private BrandNewAdapter adapter;
    private PtrClassicFrameLayout mPtrFrame;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_brand_new,container,false);
        isPrepared = true;
        initData();
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from LazyFragment; unless both flags are true, nothing is requested
        // here.
        if(!isPrepared || !isVisible) {
            return;
        }
        initView();
    }
    public void initData(){
        mq = new MQuery(getActivity());
        // The arguments must carry "arg"; its value is sent as cid in every request.
        id = getArguments().getString("arg");
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
    }
    public void initView(){
        getData(true);
    }

    @Override
    public void onAccessComplete(boolean success, String requestResult, VolleyError error, String flag) {
        if(flag.equals("get")) {
            // Stops the refresh animation before the result is checked, so it also stops on
            // failure.
            mPtrFrame.refreshComplete();
            if (NetResult.isSuccess(getActivity(),success,requestResult,error)) {
                JSONObject jsonObject = JSONObject.parseObject(requestResult);
                JSONArray jsarr = jsonObject.getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(),BrandNew.class);
                // A new adapter is built for each successful first page, so a refresh drops any
                // pages appended earlier.
                adapter = new BrandNewAdapter(getActivity(),list);
                recyclerView.setAdapter(adapter);
                // A full page of 20 means more may follow, so the footer stays; fewer means this
                // is the last page, e.g. 12 entries hide the footer.
                if(jsarr.size() < 20){
                    adapter.isShowFooter(false);
                }else{
                    adapter.isShowFooter(true);
                }
                // Cleared first so that repeated refreshes do not stack listeners that each call
                // addData.
                recyclerView.clearOnScrollListeners();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    private int lastVisibleItem;

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // When scrolling stops with the last adapter position visible and the
                        // footer shown, the next page is fetched.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {//最后一位
                            if (adapter.isShowFooter() ) {
                                addData();
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Updated on every scroll event so the idle check sees the final visible
                        // position.
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    }
                });
            }
        }
        if (flag.equals("add")) {
            if (NetResult.isSuccess(getActivity(),success,requestResult,error)) {
                JSONObject jsonObject = JSONObject.parseObject(requestResult);
                JSONArray jsarr = jsonObject.getJSONArray("data");
                // An empty page only hides the footer; p keeps its incremented value, and with the
                // footer gone no further page is requested.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    if(jsarr.size() < 20){
                        adapter.isShowFooter(false);
                    }else{
                        adapter.isShowFooter(true);
                    }
                    // Appends to list, the same object handed to the adapter on the first page,
                    // then redraws.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), BrandNew.class));
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A failed append undoes the increment, so the next scroll asks for the same page
                // again: p goes from 3 back to 2, and the retry requests 3.
                p--;
            }
        }
    }
    /**
     * Restarts from page 1, with sort 1 and goodslist 1, for this category. dialog true (the first
     * load) adds showDialog(false) to the request; false (pull-to-refresh) leaves the request's
     * default.
     */
    private void getData(boolean dialog) {
        p = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("sort", "1");
        map.put("p", p+"");
        map.put("goodslist", "1");
        map.put("cid",id);
        if (!dialog) {
            mq.request().setParams3(map).setFlag("get").byPost("http://www.goods-portal.example/?act=api&ctrl=getDp", this);
        } else {
            mq.request().setParams3(map).setFlag("get").showDialog(false).byPost("http://www.goods-portal.example/?act=api&ctrl=getDp", this);
        }

    }

    /**
     * Requests page p + 1 under flag "add"; onAccessComplete decrements p if the request fails.
     */
    private void addData() {
        p++;
        HashMap<String, String> map = new HashMap<>();
        map.put("sort", "1");
        map.put("p", p+"");
        map.put("goodslist", "1");
        map.put("cid",id);
        mq.request().setParams3(map).setFlag("add").byPost("http://www.goods-portal.example/?act=api&ctrl=getDp", this);
    }
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }
}
