/*
 * Displays flower counts passed in by the launching Intent, without any network call. A type of
 * "0" keeps the user's own labels; any other value retitles the screen with the nickname extra and
 * switches the labels to "TA". The help icon opens WebActivity on the helper page.
 */
package com.brivora.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.Urls;

public class MyFlowerActivity extends BaseActivity implements View.OnClickListener{
    private MQuery mq;
    private String type;
	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_flower);
	}

	@Override
	public void initData() {
		mq=new MQuery(this);
		type=getIntent().getStringExtra("type");
		// The "type" extra must be present; calling equals on a missing extra throws.
		if(type.equals("0")){
			mq.id(R.id.title).text("鲜花");
		}
		else{
			mq.id(R.id.title).text(getIntent().getStringExtra("nickname")+"的鲜花");
			mq.id(R.id.flower_tv).text("TA的鲜花:");
			mq.id(R.id.receive_flower_tv).text("TA收到的鲜花:");
		}
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.help_img).clicked(this);
		// Counts are shown as passed, with the unit appended; a missing extra turns into the text
		// "null" before the unit.
		mq.id(R.id.my_flower).text(getIntent().getStringExtra("my_flower")+"朵");
		mq.id(R.id.get_flower).text(getIntent().getStringExtra("get_flower")+"朵");
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.help_img:
			Intent intent=new Intent(this,WebActivity.class);
			// The help page address is built by appending the query to Urls.ImageROOT.
			intent.putExtra("url", Urls.ImageROOT+"help&ctrl=helper");
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}

}
