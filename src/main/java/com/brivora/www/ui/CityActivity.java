/*
 * Middle step of the address picker. It posts the province id it was started with and lists the
 * returned cities by CityName. On a tap it starts AreaActivity with that city's CityID, the
 * passed-through province and the city name, then finishes so back skips this step. The cities
 * array is kept in a field because the click handler indexes it by the tapped position.
 */
package com.brivora.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.network.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 选择城市：省份之后、地区之前的一步，把省份和城市交给AreaActivity */
public class CityActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener, AdapterView.OnItemClickListener {
    private MQuery mq;
    private JSONArray cities;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // Reuses the province layout; initData replaces its title.
        setContentView(R.layout.activity_province);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("选择城市");
        mq.id(R.id.back).clicked(this);
    }

    @Override
    public void initView() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", getIntent().getStringExtra("id"));
        mq.request().setParams3(map).byPost(Urls.city, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (NetResult.isSuccess(this, success, object, error)) {
            cities = JSONObject.parseObject(object).getJSONArray("data");
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < cities.size(); i++) {
                // Names are added in the same order as cities, so list position i maps back to
                // cities entry i in onItemClick.
                names.add(cities.getJSONObject(i).getString("CityName"));
            }
            // A fresh adapter and click listener are attached for each successful reply.
            mq.id(R.id.province_list).adapter(new ArrayAdapter<String>(this, R.layout.item_province, R.id.province_tv, names)).itemClicked(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AreaActivity.class);
        intent.putExtra("id", cities.getJSONObject(position).getString("CityID"));
        intent.putExtra("province", getIntent().getStringExtra("province"));
        intent.putExtra("city", cities.getJSONObject(position).getString("CityName"));
        startActivity(intent);
        // Finishing here takes this step off the back stack, so back from AreaActivity does not
        // return to the city list.
        finish();
    }
}
