/*
 * Lists messages for the logged-in user. Each onResume posts the user's token, and a successful
 * reply rebuilds the list adapter from the data array parsed into MyMessage items. Because loading
 * happens in onResume, returning from another screen reloads the list. Back closes the screen.
 */
package com.brivora.www.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.adapter.MyMessageAdapter;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.enty.MyMessage;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.network.Urls;
import com.brivora.www.utils.Token;

import java.util.HashMap;

/**
 * 消息中心：系统通知、我的消息、返利记录、联系客服
 */
public class MessageActivity extends BaseActivity implements NetAccess.NetAccessListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sytem_message);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("消息中心");
        mq.id(R.id.back).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到消息中心都刷新未读数
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        mq.request().setParams3(map).byPost(Urls.message, this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (NetResult.isSuccess(this, success, object, error)) {
            // The data array is serialised back to text so fastjson can map each element onto
            // MyMessage.
            String data = JSONObject.parseObject(object).getJSONArray("data").toJSONString();
            // Each reply installs a new adapter, so the list shows only the latest result.
            mq.id(R.id.sys_msg_list).adapter(new MyMessageAdapter(JSON.parseArray(data, MyMessage.class), this));
        }
    }
}
