/*
 * Shows one brand's goods list under a header with the brand banner, a countdown, and either a
 * rebate line or up to two coupons. createActivity inflates the layout and the detached header.
 * initData wires clicks, reads dp_id and type from the intent, and sets up the vertical list and
 * pull-to-refresh. initView then sends the first request. onAccessComplete handles two request
 * flags: "get" rebuilds the adapter and fills the header, and "add" appends the next page. The
 * scroll listener asks for the next page when the list settles on its last row while the footer is
 * shown, and pulling down reruns the "get" request.
 */
package com.brivora.www.ui.newbrand;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.enty.HomeGoods;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.utils.SystemTime;
import com.brivora.www.widget.RushBuyCountDownTimerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

public class BrandNewDetailActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private RecyclerView recyclerView;
    private MQuery mq;
    private MQuery aq;
    private LinearLayoutManager linearLayoutManager;
    private View head_view;
    private List<HomeGoods> list;
    private String dp_id;
    /**
     * Static, so every new detail screen overwrites the value seen by all instances; getData sends
     * it as dp_type.
     */
    public  static String type;
    private RushBuyCountDownTimerView downTimerView;
    private BrandNewDetailAdapter adapter;
    PtrClassicFrameLayout mPtrFrame;
    private boolean is_refresh = false;
    /**
     * lastVisibleItem is refreshed on every scroll; page is the last page number requested.
     */
    private int lastVisibleItem,page;
    /**
     * Difference between the shop's end_time and SystemTime.getTime(), passed to the countdown
     * view.
     */
    public int time;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_brand_new_detail);
        // Inflated without a parent because it is handed to the adapter as its header on each
        // successful "get".
        head_view = LayoutInflater.from(this).inflate(R.layout.header_brand_new_detail, null);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        // aq looks up views inside the header, while mq looks them up in the activity layout.
        aq = new MQuery(head_view);
        mq.id(R.id.title).text("品牌特卖");
        mq.id(R.id.back).clicked(this);
        aq.id(R.id.yhq_one).clicked(this);
        aq.id(R.id.yhq_two).clicked(this);
        downTimerView = (RushBuyCountDownTimerView) head_view.findViewById(R.id.time);

        dp_id = getIntent().getStringExtra("dp_id");
        type = getIntent().getStringExtra("type");

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(BrandNewDetailActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = (PtrClassicFrameLayout) this.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
    }

    @Override
    public void initView() {
        getData(dp_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getData(String dp_id) {
        // Resets paging so the next AddData asks for p=2; this request sends no page number.
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("dp_id", dp_id);
        map.put("dp_type",type);
        // The first load calls showDialog(false); once a pull has set is_refresh, it stays true
        // and later "get" requests skip that call.
        if (is_refresh) {
            mq.request().setParams3(map).setFlag("get").byPost("http://shop.example/?act=api&ctrl=getgoods", this);
        } else {
            mq.request().setParams3(map).setFlag("get").showDialog(false).byPost("http://shop.example/?act=api&ctrl=getgoods", this);
        }
    }

    private void AddData() {//加载更多
        // Incremented before sending; a failed "add" response decrements it again. For example,
        // page 1 requests p=2, and on failure page returns to 1.
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("dp_id", dp_id);
        // Only dp_id and the page are sent here, with no dp_type.
        map.put("p", page + "");
        mq.request().setParams3(map).setFlag("add").byPost("http://shop.example/?act=api&ctrl=getgoods", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if (flag.equals("get")) {
                // Called before the success check so the pull indicator stops on failures too.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");
                    list = JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);
                    // A new adapter over the new list replaces the old rows, so a refresh never
                    // appends to stale data.
                    adapter = new BrandNewDetailAdapter(this, list);
                    // A page shorter than 20 rows is treated as the last one: 12 rows hides the
                    // footer, and the scroll listener then stops calling AddData.
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    // Removing first keeps repeated "get" responses from stacking duplicate scroll
                    // listeners.
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);

                    JSONObject shop = json.getJSONObject("shop");
                    JSONArray yhq = shop.getJSONArray("shop_yhq");
                    //倒计时
                    try {
                        // A non-numeric value throws NumberFormatException, which is caught here,
                        // leaving the countdown untouched. A result of zero or less shows zero
                        // without starting the timer.
                        time = Integer.parseInt(shop.getString("end_time"))   - Integer.parseInt(SystemTime.getTime());
                        if (time <= 0) {
                            downTimerView.addTime(0);
                        } else {
                            downTimerView.addTime(time);
                            downTimerView.start();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The header switches on is_yhq the same way as the list rows. The coupon
                    // branch handles 0, 1 or 2 coupons, while three or more match no branch and
                    // leave the badges as they were. Any error from missing shop fields is caught
                    // so the goods list still shows.
                    try {
                        if(shop.getString("is_yhq").equals("0")){//品牌特卖
                            aq.id(R.id.ll_quan).visibility(View.GONE);
                            aq.id(R.id.ll_fan).visibility(View.VISIBLE);
                            aq.id(R.id.img).image(shop.getString("banner"));
                            aq.id(R.id.img_logo).image(shop.getString("logo"));
                            aq.id(R.id.title1).text(shop.getString("name"));
                            aq.id(R.id.title_details).text(shop.getString("info"));
                            aq.id(R.id.fan_price).text("最高");
                            aq.id(R.id.fan_price2).text("返利"+shop.getString("returnbili")+"%");
                        }else {//品牌券
                            aq.id(R.id.ll_quan).visibility(View.VISIBLE);
                            aq.id(R.id.ll_fan).visibility(View.GONE);
                            aq.id(R.id.img).image(shop.getString("banner"));
                            aq.id(R.id.img_logo_quan).image(shop.getString("logo"));
                            aq.id(R.id.title1_quan).text(shop.getString("name"));
                            aq.id(R.id.title_details_quan).text(shop.getString("info"));
                            aq.id(R.id.quan_price).text("全场满减");
                            if(yhq.size()==0){
                                aq.id(R.id.yhq_one).visibility(View.GONE);
                                aq.id(R.id.yhq_two).visibility(View.GONE);
                            }else if(yhq.size()==1){
                                JSONObject one=yhq.getJSONObject(0);
                                aq.id(R.id.yhq_one).visibility(View.VISIBLE);
                                aq.id(R.id.yhq_two).visibility(View.GONE);
                                aq.id(R.id.quan_price1).text(one.getString("yhq_price"));
                                aq.id(R.id.man_price1).text(one.getString("yhq_span"));
                            }else if(yhq.size()==2){
                                aq.id(R.id.yhq_one).visibility(View.VISIBLE);
                                aq.id(R.id.yhq_two).visibility(View.VISIBLE);
                                JSONObject one=yhq.getJSONObject(0);
                                aq.id(R.id.quan_price1).text(one.getString("yhq_price"));
                                aq.id(R.id.man_price1).text(one.getString("yhq_span"));
                                JSONObject two =yhq.getJSONObject(1);
                                aq.id(R.id.quan_price2).text(two.getString("yhq_price"));
                                aq.id(R.id.man_price2).text(two.getString("yhq_span"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (flag.equals("add")) {
                if (NetResult.isSuccess(this, success, object, error)) {
                    // Appends the next page to the current list and notifies the adapter; the same
                    // 20-row rule decides whether more pages are requested.
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), HomeGoods.class));
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Rolls back the increment from AddData so a retry asks for the same page.
                    page--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //加载更多
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Stored for onScrollStateChanged, which only learns that scrolling stopped, not
            // where.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();// 获取刷新界面最后一项的位置
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // True when the last adapter position is visible after scrolling stops. For example,
            // with 22 items this means lastVisibleItem is 21. The footer check stops further
            // requests after a short page.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount()) {
                if (adapter.isShowFooter()) {
                    AddData();
                }
            }
        }
    };

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marks the request as a pull refresh; getData also resets page to 1.
                is_refresh = true;
                getData(dp_id);
            }
        });
    }
}
