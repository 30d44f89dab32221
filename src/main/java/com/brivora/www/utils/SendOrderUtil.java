/*
 * Submits an order code as a POST flagged "buy", using the MQuery bound to the activity given at
 * construction. Both senders use the same endpoint and pass this object as the listener.
 * SendOrderTwo adds oid and fnuo_id to the token and code fields that SendOrderOne sends.
 * onAccessComplete has an empty body, so replies are not acted on.
 */
package com.brivora.www.utils;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;

import java.util.HashMap;

public class SendOrderUtil implements NetAccess.NetAccessListener {

    private Activity activity;
    private MQuery mq;

    public SendOrderUtil(Activity activity) {
        this.activity = activity;
        mq = new MQuery(activity);
    }

    // Posts the order code with the user's token
    public void SendOrderOne(String toke, String substr) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", toke);
        map.put("code", substr);
        mq.request().setFlag("buy").setParams3(map).byPost("https://www.shop.example/?mod=appapi&act=jsorder&ctrl=html", this);
    }

    // Posts the order code together with the order id and goods id
    public void SendOrderTwo(String toke, String substr, String oid, String fnuo_id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", toke);
        map.put("code", substr);
        map.put("oid", oid);
        map.put("fnuo_id", fnuo_id);
        mq.request().setFlag("buy").setParams3(map).byPost("https://www.shop.example/?mod=appapi&act=jsorder&ctrl=html", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {

    }
}
