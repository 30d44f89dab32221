/*
 * Splash screen that shows a countdown and a server-supplied image, then opens MainActivity.
 * createActivity queues a GO_HOME message 3000 ms ahead, and initData starts a Timer whose tasks
 * post message 0 to the handler once a second. The handler ticks the on-screen counter down from 4
 * and stops the timer at 0. initView asks the server for the start picture, and onAccessComplete
 * loads the first entry's image with Glide. onDestroy drops any pending GO_HOME, so leaving early
 * does not start MainActivity afterwards.
 */
package com.brivora.www.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.brivora.www.MainActivity;
import com.brivora.www.R;
import com.brivora.www.dao.BaseActivity;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertiseActivity extends BaseActivity implements NetAccess.NetAccessListener{
	private ImageView img;
	/**
	 * Matches the countdown: ticks at 0, 1000, 2000 and 3000 ms show 3, 2, 1, 0, and the jump
	 * fires at 3000 ms.
	 */
	private static final long SPLASH_DELAY_MILLIS = 3000;  //定义欢迎界面的停留时间
    private static final int GO_HOME = 1000;  //跳转首页的消息标识
    /**
     * Starts at 4 because the first timer tick runs with no delay and decrements right away, so
     * the screen shows 4 only briefly.
     */
    private int second = 4;
    private MQuery mq;
    Timer timer;
	TimerTask timerTask;


    /**
     * 更新倒计时并跳转到首页
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // GO_HOME ends the splash; what 0 is one countdown tick sent from the timer thread.
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
				case 0:
					second--;
					// When the count reaches 0 the timer is cancelled and both references cleared,
					// so no further ticks push the count negative.
					if (second == 0){
						if (timer != null){
							timer.cancel();
							timer = null;
						}
						if (timerTask != null){
							timerTask = null;
						}
					}
					mq.id(R.id.time).text(second+"");
					break;
			}
            super.handleMessage(msg);
        }
    };

    @Override
    public void createActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_advertise);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		img=(ImageView)findViewById(R.id.img);
    }

    @Override
    public void initData() {
		mq = new MQuery(AdvertiseActivity.this);
		mq.id(R.id.time).text(second+"");

		// The task runs on the Timer's background thread and only posts a message, so the TextView
		// is updated on the handler's thread.
		timerTask = new TimerTask() {
			@Override
			public void run() {
				//发送消息
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
		};
		timer = new Timer();
		timer.schedule(timerTask, 0, 1000);
    }
    @Override
    public void initView() {
		// Relies on initData having already built mq; the cache-backed POST may answer from a
		// stored response.
		mq.request().byCachePost("http://www.appserver.example/?act=api&ctrl=getstartpic", this);
    }
    /**
     * 跳转到home的方法
     */
    private void goHome() {
        Intent intent = new Intent(AdvertiseActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeMessages(GO_HOME);
	}

	@Override
	public void onAccessComplete(boolean isSuccess, String json, VolleyError error, String method_name) {
		try{
			if(NetResult.isSuccess(this,isSuccess,json,error)){
				JSONObject jsobj=JSONObject.parseObject(json);
				JSONArray ja=jsobj.getJSONArray("data");
				// Only the first element of data is used. A missing or empty array throws and is
				// caught below, leaving the image unset while the countdown still finishes.
				JSONObject mjsobj=ja.getJSONObject(0);
				Glide.with(AdvertiseActivity.this).load(mjsobj.getString("img")).dontAnimate().into(img);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
