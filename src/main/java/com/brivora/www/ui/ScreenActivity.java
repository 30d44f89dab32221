/*
 * Collects search filters (a keyword, a price range and a sort choice) and returns them to the
 * caller as string extras with result code 2.
 */
package com.brivora.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.network.MQuery;

public class ScreenActivity extends BaseActivity implements View.OnClickListener
{
	private MQuery mq;
	@Override
	public void createActivity(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_screen);
	}

	@Override
	public void initData()
	{
		mq = new MQuery(this);
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.selected_again).clicked(this);
		mq.id(R.id.screened).clicked(this);
		// sreen_new_btn starts checked, and selected_again restores that default while clearing
		// the three text fields.
		mq.id(R.id.sreen_new_btn).checked(true);
		
	}

	@Override
	public void initView()
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		case R.id.selected_again:
			mq.id(R.id.keyword_edit).text("");
			mq.id(R.id.low_price).text("");
			mq.id(R.id.high_price).text("");
			mq.id(R.id.sreen_new_btn).checked(true);
			break;
		case R.id.screened:
			int sort;
			// The sort extra is "4" when sreen_new_btn is checked and "5" otherwise. The prices
			// are passed as typed, possibly empty, with no numeric check.
			if(mq.id(R.id.sreen_new_btn).isChecked())
				sort=4;
			else
				sort=5;
			Intent intent=new Intent();
			intent.putExtra("keyword", mq.id(R.id.keyword_edit).getText().toString());
			intent.putExtra("low_price", mq.id(R.id.low_price).getText().toString());
			intent.putExtra("high_price", mq.id(R.id.high_price).getText().toString());
			intent.putExtra("sort", ""+sort);
			setResult(2,intent);
			finish();
			break;
		default:
			break;
		}
	}
	
}
