/*
 * Application entry point that sets up process-wide state before any activity runs. onCreate
 * stores the application context in a static field for getContext and getInstance, and starts
 * JPush in non-debug mode. It begins the asynchronous Alibaba trade SDK setup, whose success
 * callback later installs the default Taoke parameters. It then replaces the serif typeface with a
 * bundled font. Until onCreate has run, both static getters return null.
 */
package com.brivora.www.push;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.brivora.www.utils.L;
import com.brivora.www.utils.Pid;

import java.lang.reflect.Field;

public class MyApplication extends Application {
	private static final String TAG = "JPush";
	public static Context context;
	/**
	 * Assigned only inside the SDK success callback, so it stays null if setup fails or has not
	 * finished yet.
	 */
	private AlibcTaokeParams alibcTaokeParams=null;
	@Override
	public void onCreate() {
		Log.d(TAG, "[MyApplication] onCreate");
		super.onCreate();
		context=getApplicationContext();
		JPushInterface.setDebugMode(false); 	// 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);     		// 初始化 JPush
		//异步初始化阿里百川SDK
		AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {

			@Override
			public void onSuccess() {
				L.i("初始化成功");
				//设置全局默认的Taoke参数
				alibcTaokeParams = new AlibcTaokeParams(Pid.pid(), "", "");
				AlibcTradeSDK.setTaokeParams(alibcTaokeParams);
			}

			@Override
			public void onFailure(int code, String msg) {
				L.i("初始化失败,错误码="+code+" / 错误消息="+msg);
			}
		});
		setTypeface();//设置全局字体
	}

	public static Context getContext(){
		return context;
	}
	public static Context getInstance(){
		return context;
	}
	public void setTypeface() {
		try {
			// Overwrites the static Typeface.SERIF through reflection, so any view asking for the
			// serif family later draws with the bundled font. Lookup or access failures are only
			// printed, and the stock serif face stays.
			Field field = Typeface.class.getDeclaredField("SERIF");
			field.setAccessible(true);
			field.set(null, Typeface.createFromAsset(getAssets(), "fonts/WRYHLight_1.ttc"));
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
