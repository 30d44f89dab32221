/*
 * Loads the province list from getProvince once, when the view is set up, and shows it through
 * ProvinceAdapter. The request sends only a sign built with no arguments. A successful reply
 * replaces the list with a new adapter. The only click handled is back, which closes the screen.
 */
package com.brivora.www.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.adapter.ProvinceAdapter;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.enty.Province;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.utils.Sign;

import java.util.HashMap;
import java.util.List;

public class ProvinceActivity extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener{
    private MQuery mq;
    private List<Province> list;
    private ProvinceAdapter adapter;
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_province);
	}

	@Override
	public void initData() {
		mq=new MQuery(this);
		mq.id(R.id.title).text("选择省份");
		mq.id(R.id.back).clicked(this);
	}

	@Override
	public void initView() {
		HashMap<String,String> map=new HashMap<String, String>();
		map.put("sign", Sign.getSign());
		// No flag is set, so every reply reaching onAccessComplete is treated as the province
		// list.
		mq.request().setParams(map).byPost("http://www.shop-demo.example/?act=api&ctrl=getProvince", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onAccessComplete(boolean success, String object,
			VolleyError error, String flag) {
		if(NetResult.isSuccess(this, success, object, error)){
			// The "data" field must be an array of province objects; NetResult.isSuccess decides
			// whether it is read at all.
			JSONArray jsarr=JSONObject.parseObject(object).getJSONArray("data");
			list=JSON.parseArray(jsarr.toJSONString(), Province.class);
			adapter=new ProvinceAdapter(list,this);
			// A new adapter is created on each success instead of updating an existing one.
			mq.id(R.id.province_list).adapter(adapter);
		}
	}

}
