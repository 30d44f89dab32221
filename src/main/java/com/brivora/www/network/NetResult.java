/*
 * Turns a raw reply into a yes or no for callers and shows a short toast on every failure path:
 * network failure, unparseable JSON, or a success field other than "1".
 */
package com.brivora.www.network;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.brivora.www.permission.ToastUtils;

public class NetResult {

    /** 请求成功且success为"1"时返回true，否则告诉用户原因 */
    public static boolean isSuccess(Context context, boolean success, String result, VolleyError error) {
        if (!success) {
            ToastUtils.showShortToast("网络连接失败，请检查网络");
            return false;
        }
        JSONObject json;
        try {
            json = JSONObject.parseObject(result);
        } catch (Exception e) {
            ToastUtils.showShortToast("数据错误");
            return false;
        }
        if (json != null && "1".equals(json.getString("success"))) {
            return true;
        }
        // The server's msg is shown when present and non-empty, otherwise a generic failure text.
        // A null json also ends here with the generic text.
        String msg = json == null ? null : json.getString("msg");
        ToastUtils.showShortToast(msg == null || msg.equals("") ? "请求失败" : msg);
        return false;
    }
}
