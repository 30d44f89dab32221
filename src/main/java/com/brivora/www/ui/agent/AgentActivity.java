/*
 * Shows an earnings dashboard. One POST with the current token fetches the profile, balance,
 * monthly figures and a today/yesterday summary. The response fills the header views and caches
 * both days' figures in fields. The two earning tabs then swap the shared summary views between
 * those cached values without another request. The withdraw button forwards the cached URL to a
 * web screen. getData relies on initData having created mq before initView calls it.
 */
package com.brivora.www.ui.agent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.ui.WebWithdrawActivity;
import com.brivora.www.utils.ImageUtils;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.StringTextUtil;
import com.brivora.www.utils.Token;

import java.util.HashMap;

public class AgentActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

	/**
	 * View helper bound to this activity, used for most view updates and for the network request.
	 */
	private MQuery mq;
	private ImageView img;
	/**
	 * URL from the last successful response, passed as is to the web screen; it is null until that
	 * response arrives.
	 */
	private String tx_url;
	/**
	 * Today's figures, cached by onAccessComplete so the today tab can show them again without
	 * refetching.
	 */
	private String today_hl_money, today_money, today_count;
	/**
	 * Yesterday's figures, set only when the response holds two day entries; otherwise they are
	 * left as they were.
	 */
	private String yesterday_hl_money, yesterday_money, yesterday_count;

	@Override
	public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_agent);
	}

	@Override
	public void initData() {
		mq = new MQuery(this);
		mq.id(R.id.title).text("省级代理");
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.ll_order_details).clicked(this);
		mq.id(R.id.withdraw).clicked(this);
		mq.id(R.id.ll_today_earning).clicked(this);
		mq.id(R.id.ll_yesterday_earning).clicked(this);
		img = (ImageView) findViewById(R.id.head);
	}

	@Override
	public void initView() {
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.withdraw:
			Intent intent = new Intent(AgentActivity.this, WebWithdrawActivity.class);
			intent.putExtra("url", tx_url);
			startActivity(intent);
			break;
		case R.id.ll_order_details:
			startActivity(new Intent(this, AgentOrderDetailsActivity.class));
			break;
		case R.id.ll_today_earning:
			// Highlights the tapped tab in red and resets the other to black, then copies the
			// cached today figures into the shared summary views; the yesterday case mirrors this.
			mq.id(R.id.tv_today_earning).textColor(ContextCompat.getColor(this, R.color.red));
			mq.id(R.id.tv_yesterday_earning).textColor(ContextCompat.getColor(this, R.color.black));
			// Appending an empty string turns whatever formatTextNumString returns into the text
			// passed to the view.
			mq.id(R.id.all_money).text(StringTextUtil.formatTextNumString(today_hl_money) + "");
			mq.id(R.id.tv_yuku_money).text(today_money);
			mq.id(R.id.tv_pay_num).text(today_count);
			break;
		case R.id.ll_yesterday_earning:
			mq.id(R.id.tv_today_earning).textColor(ContextCompat.getColor(this, R.color.black));
			mq.id(R.id.tv_yesterday_earning).textColor(ContextCompat.getColor(this, R.color.red));
			mq.id(R.id.all_money).text(StringTextUtil.formatTextNumString(yesterday_hl_money) + "");
			mq.id(R.id.tv_yuku_money).text(yesterday_money);
			mq.id(R.id.tv_pay_num).text(yesterday_count);
			break;
		}
	}

	private void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Token.getNewToken());
		// The "get" flag is how onAccessComplete tells this reply apart from others.
		mq.request().setParams3(map).setFlag("get").showDialog(false).byPost(
				"http://www.shop.example/?mod=new_share&act=agency&ctrl=dl_list", this);
	}

	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
		try {
			// Only "get" replies that NetResult accepts are parsed; a parse error or missing field
			// below lands in the catch, which only logs it, leaving the views partly filled.
			if (flag.equals("get") && NetResult.isSuccess(this, success, object, error)) {
				JSONObject json = JSONObject.parseObject(object);
				JSONObject data = json.getJSONObject("data");
				ImageUtils.setImage(this, data.getString("head_img"), img);
				mq.id(R.id.name).text(data.getString("nickname"));
				// The tg_pid value comes from shared preferences, not from this response, and
				// shows empty when nothing was stored.
				mq.id(R.id.tg_pid).text(SPUtils.getPrefString(this, "tg_pid", ""));
				mq.id(R.id.tv_acount_balance)
						.text(StringTextUtil.formatTextNumString(data.getString("dlcommission")) + "");

				tx_url = data.getString("tx_url");

				mq.id(R.id.this_month_earning).text(data.getString("byyg"));
				mq.id(R.id.last_month_earning).text(data.getString("syyg"));
				// today_yes holds today's entry at index 0 and yesterday's at index 1, and the
				// summary views start out showing today; an empty array makes getJSONObject(0)
				// throw into the catch.
				JSONArray jsarr = data.getJSONArray("today_yes");
				JSONObject today = jsarr.getJSONObject(0);

				mq.id(R.id.all_money).text(StringTextUtil.formatTextNumString(today.getString("hl_money")) + "");
				mq.id(R.id.tv_yuku_money).text(today.getString("money"));
				mq.id(R.id.tv_pay_num).text(today.getString("count"));
				// With one entry the divider and yesterday tab are hidden, so the yesterday fields
				// are never read; with two, both show; any other size changes neither visibility
				// nor the cached values.
				if (jsarr.size() == 1) {
					mq.id(R.id.line).visibility(android.view.View.GONE);
					mq.id(R.id.ll_yesterday_earning).visibility(android.view.View.GONE);
					today_hl_money = today.getString("hl_money");
					today_money = today.getString("money");
					today_count = today.getString("count");
				} else if (jsarr.size() == 2) {
					mq.id(R.id.line).visibility(android.view.View.VISIBLE);
					mq.id(R.id.ll_yesterday_earning).visibility(android.view.View.VISIBLE);
					JSONObject yesterday = jsarr.getJSONObject(1);
					today_hl_money = today.getString("hl_money");
					today_money = today.getString("money");
					today_count = today.getString("count");
					yesterday_hl_money = yesterday.getString("hl_money");
					yesterday_money = yesterday.getString("money");
					yesterday_count = yesterday.getString("count");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
