/*
 * Shows the user's return records. initView posts the token with o_type 1 and statu 2 to the order
 * endpoint. When the reply passes NetResult.isSuccess, onAccessComplete binds its data array to
 * MyTaobaoOrder items and shows them through a MyTaobaoOrderAdapter on taobao_list. initView uses
 * the mq built in initData, so initData has to run first.
 */
package com.brivora.www.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.adapter.MyTaobaoOrderAdapter;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.enty.MyTaobaoOrder;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.network.Urls;
import com.brivora.www.utils.Token;

import java.util.HashMap;

/**
 * 返利记录：已结算的淘宝订单和各自的返利
 */
public class MyReturnActivity extends BaseActivity implements NetAccess.NetAccessListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_taobao_order);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("返利记录");
        mq.id(R.id.back).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        // o_type and statu are fixed filter values, so every visit asks for the same kind of
        // order; one reply fills the whole list.
        map.put("o_type", "1");
        map.put("statu", "2");
        mq.request().setParams3(map).byPost(Urls.get_order, this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (NetResult.isSuccess(this, success, object, error)) {
            // The data array is turned back into a string so JSON.parseArray can bind each element
            // to a typed MyTaobaoOrder.
            String data = JSONObject.parseObject(object).getJSONArray("data").toJSONString();
            mq.id(R.id.taobao_list).adapter(new MyTaobaoOrderAdapter(JSON.parseArray(data, MyTaobaoOrder.class), this));
        }
    }
}
