/*
 * Shows goods of type type_two in a two-column grid, loaded 20 at a time from Urls.goods with no
 * category. It reuses the HighReturnNew layout and fills only the title, the back button and the
 * list. Page 1 is flagged "data" and creates the adapter; later pages are flagged "add" and
 * appended to the list. A failed append steps page back, so the next scroll requests the same page
 * again.
 */
package com.brivora.www.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.adapter.JDAdapter;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.enty.HomeGoods;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.network.Urls;
import com.brivora.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/*
 * 京东自营：两列商品（getgoods type=type_two），上拉加载更多
 */
public class JDActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private JDAdapter adapter;
    private List<HomeGoods> list;
    private int page;
    private boolean loading;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // Shares its layout with HighReturnNewActivity; the category bar in it is never touched
        // here.
        setContentView(R.layout.activity_high_return_new);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text(getIntent().getStringExtra("title"));
        mq.id(R.id.back).clicked(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        gridLayoutManager = new GridLayoutManager(this, 2);
        // The footer row takes both columns so it spans the grid, while each goods item takes one.
        // The lookup reads adapter, so it relies on rows being laid out only after the first page
        // has created it.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == JDAdapter.TYPE_FOOTER ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads only once scrolling has stopped with the adapter's last position visible,
                // the footer showing and nothing pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && adapter.isShowFooter() && !loading
                        && gridLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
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
        map.put("type", getIntent().getStringExtra("type_two"));
        map.put("p", p + "");
        map.put("num", "20");
        map.put("token", Token.getToken(this));
        mq.request().setParams3(map).setFlag(p == 1 ? "data" : "add").showDialog(false).byPost(Urls.goods, this);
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
        if (NetResult.isSuccess(this, success, object, error)) {
            List<HomeGoods> goods = JSON.parseArray(JSONObject.parseObject(object).getString("data"), HomeGoods.class);
            if (flag.equals("data")) {
                list = goods;
                adapter = new JDAdapter(this, list);
                recyclerView.setAdapter(adapter);
            } else {
                list.addAll(goods);
            }
            // Example: 20 goods keep the footer and scroll loading; 11 remove the footer and stop
            // further pages.
            adapter.isShowFooter(goods.size() == 20);
            adapter.notifyDataSetChanged();
        } else if (flag.equals("add")) {
            // Example: page 4 fails, page goes back to 3, and the next scroll asks for 4 again.
            page--;
        }
    }
}
