/*
 * Shake-history screen: initView posts the token with flag get. When that reply passes
 * NetResult.isSuccess, its data array is bound to ShakeHis items and shown through a
 * ShakeHisAdapter on shake_list. Back is the only view registered for clicks, so onClick simply
 * finishes.
 */
package com.brivora.www.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.adapter.ShakeHisAdapter;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.enty.ShakeHis;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.network.Urls;
import com.brivora.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/** 摇奖记录 */
public class ShakeHisActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shake_his);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        mq.request().setFlag("get").setParams3(map).showDialog(false).byPost(Urls.shakehis, this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Only a successful get reply fills the list; a failed reply leaves the list as it was.
        if (flag.equals("get") && NetResult.isSuccess(this, success, object, error)) {
            // The data array is turned back into a string so JSON.parseArray can map each element
            // to ShakeHis.
            List<ShakeHis> list = JSON.parseArray(JSONObject.parseObject(object).getJSONArray("data").toJSONString(), ShakeHis.class);
            mq.id(R.id.shake_list).adapter(new ShakeHisAdapter(this, list));
        }
    }
}
