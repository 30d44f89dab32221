/*
 * Callbacks for an HTTP request's outcome: parsed JSON on success, a message on failure, or
 * expired login.
 */
package com.brivora.www.network;

import android.content.Context;

import org.json.JSONObject;

public interface HttpRequestListener {

	/**
	 * 登录信息已经失效
	 */
	public abstract void onUnauthorized(Context context);

	/** 请求成功 */
	public abstract void onSuccess(JSONObject result);

	/** 请求失败 */
	public abstract void onFail(String result);
}
