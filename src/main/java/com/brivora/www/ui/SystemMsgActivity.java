/*
 * Lists system messages of the type and id given as intent extras. initData reads them, and
 * getData posts them with the user token. onAccessComplete turns the reply's data array into
 * SystemMsg objects shown through SystemMsgAdapter. The back control finishes the activity.
 */
package com.brivora.www.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.adapter.SystemMsgAdapter;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.enty.SystemMsg;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * 系统消息
 *
 */
public class SystemMsgActivity extends BaseActivity implements NetAccess.NetAccessListener{
    private MQuery mq;
    private SystemMsgAdapter adapter;
    private List<SystemMsg> list;
    private String type;
    private String id;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sytem_message);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text(getIntent().getStringExtra("title"));
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        getData(type);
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

    // 用于获取列表数据
    private void getData(String type) {
        // No flag is set, since this screen sends only this one request to its listener.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("token", Token.getToken(this));
        // id is null when the extra is absent and is put into the map as it is.
        map.put("id",id);
        mq.request().setParams3(map).byPost("http://www.shop-api.example/?act=api&ctrl=getMsg",this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {

        // The reply is parsed before the success check; on success the list is replaced and a new
        // adapter is built each time rather than appended to.
        JSONObject json = JSONObject.parseObject(object);
        if (NetResult.isSuccess(this, success, object, error)) {

            JSONArray jsarr = json.getJSONArray("data");
            list = JSON.parseArray(jsarr.toString(),SystemMsg.class);
            adapter = new SystemMsgAdapter(list,this);
            mq.id(R.id.sys_msg_list).adapter(adapter);
        }
    }
}
