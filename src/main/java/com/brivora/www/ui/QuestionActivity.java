/*
 * Shows the FAQ screen. initData sets the title and back button, and initView posts a request with
 * type 1 and its sign. onAccessComplete turns the "data" array of the reply into FAQ objects and
 * hands them to a QuestionAdapter bound to the question list. The mq helper is created in initData
 * and used by both later steps, so initView needs initData to have run first.
 */
package com.brivora.www.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.adapter.QuestionAdapter;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.enty.FAQ;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.utils.Sign;

import java.util.HashMap;
import java.util.List;

public class QuestionActivity extends BaseActivity implements NetAccess.NetAccessListener
{
	private MQuery mq;
	private List<FAQ> list;
	private QuestionAdapter adapter;
	@Override
	public void createActivity(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_question);
	}

	@Override
	public void initData()
	{
		mq = new MQuery(this);
		mq.id(R.id.title).text("常见问题");
		mq.id(R.id.back).clicked(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	@Override
	public void initView()
	{
		HashMap<String, String> map=new HashMap<String ,String>();
		map.put("type", "1");
		// The sign is built from the same key and value as the type parameter, joined as "type1".
		map.put("sign", Sign.getSign("type1"));
		mq.request().setParams(map).byPost("http://www.shopapp.example/?act=api&ctrl=gethelper", this);
	}

	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag)
	{
		JSONObject json=JSONObject.parseObject(object);
		// The list is filled only when NetResult.isSuccess accepts the reply; otherwise no adapter
		// is set here.
		if(NetResult.isSuccess(this, success, object, error))
		{
			JSONArray jsarr=json.getJSONArray("data");
			list=JSON.parseArray(jsarr.toJSONString(), FAQ.class);
			adapter=new QuestionAdapter(list,this);
			mq.id(R.id.question_list).adapter(adapter);
			
		}
	}
	
}
