/*
 * Screen listing the districts under a given parent area. The parent id comes from the launching
 * intent's "id" extra. initView posts it, with a signature built from the key and value joined as
 * "id"+id, to the district endpoint. onAccessComplete turns the response's data array into Area
 * objects and shows them through an AreaAdapter on the province_list view. It reuses the province
 * layout. A failed or rejected request, as judged by NetResult.isSuccess, leaves the list empty.
 */
package com.brivora.www.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.adapter.AreaAdapter;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.enty.Area;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.utils.Sign;

import java.util.HashMap;
import java.util.List;

public class AreaActivity extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener{
    private String id;
    private AreaAdapter adapter;
    private MQuery mq;
    private List<Area> list;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_province);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        // May be null if the caller omits the extra; the value is then sent and signed as is.
        id=getIntent().getStringExtra("id");
        mq.id(R.id.title).text("选择地区");
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("sign", Sign.getSign("id"+id));
        mq.request().setParams(map).byPost("http://www.appserver.example/?act=api&ctrl=getDistrict", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String json, VolleyError error, String flag) {
        if(NetResult.isSuccess(this,success,json,error)){
            JSONObject jsobj=JSONObject.parseObject(json);
            JSONArray jsarr=jsobj.getJSONArray("data");
            // The array is reserialized and parsed as Area beans, so Area's fields must match the
            // JSON keys.
            list=JSON.parseArray(jsarr.toJSONString(), Area.class);
            adapter=new AreaAdapter(list,this);
            mq.id(R.id.province_list).adapter(adapter);
        }
    }
}
