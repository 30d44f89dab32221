/*
 * Sends form-encoded POST requests through one shared Volley queue and reports each result to a
 * NetAccessListener together with the flag set beforehand, so one listener can tell several
 * requests apart. Callers chain setParams or setParams3, setFlag and showDialog, then call byPost
 * or byCachePost. params and flag are read from this object when Volley builds the body and when
 * the reply arrives. byCachePost stores each successful body under its url and, on a network
 * error, hands back the last stored body as a success. A loading dialog appears only when
 * showDialog is on and the context is an activity.
 */
package com.brivora.www.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brivora.www.utils.SPUtils;
import com.brivora.www.utils.Sign;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 网络请求：以表单POST提交参数，结果连同flag交给NetAccessListener */
public class NetAccess {

    public interface NetAccessListener {
        void onAccessComplete(boolean success, String result, VolleyError error, String flag);
    }

    /**
     * Shared by all instances and rebuilt only when the application context changes, so requests
     * from different screens go through one queue.
     */
    private static RequestQueue queue;
    private static Context queueContext;

    private final Context context;
    private Map<String, String> params = new HashMap<String, String>();
    private String flag = "";
    private boolean showDialog = true;

    public NetAccess(Context context) {
        this.context = context;
    }

    private static synchronized RequestQueue getQueue(Context context) {
        Context app = context.getApplicationContext();
        // Comparing against the application context rather than the caller's keeps one queue
        // across activities. synchronized stops two threads from each creating a queue.
        if (queue == null || queueContext != app) {
            queue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        return queue;
    }

    /** 参数中已带sign */
    public NetAccess setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /** 参数中不带sign：按参数算出sign再提交 */
    public NetAccess setParams3(Map<String, String> params) {
        // Each entry becomes its key followed directly by its value, with no separator, in HashMap
        // iteration order, and the resulting array goes to Sign.getSign. Example: {token=ab} gives
        // the single part "tokenab".
        List<String> parts = new ArrayList<String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            parts.add(e.getKey() + e.getValue());
        }
        // The caller's map is copied, so adding sign leaves it unchanged and it can be reused for
        // another request.
        this.params = new HashMap<String, String>(params);
        this.params.put("sign", Sign.getSign(parts.toArray(new String[parts.size()])));
        return this;
    }

    public NetAccess setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public NetAccess showDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    public void byPost(String url, NetAccessListener listener) {
        post(url, listener, false);
    }

    /** 成功的结果缓存起来，网络不通时交出上次的结果 */
    public void byCachePost(String url, NetAccessListener listener) {
        post(url, listener, true);
    }

    private void post(final String url, final NetAccessListener listener, final boolean cache) {
        // A plain Context such as the application context cannot host a dialog, so none is shown
        // in that case.
        final ProgressDialog dialog = showDialog && context instanceof Activity
                ? ProgressDialog.show(context, null, "加载中...") : null;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismiss(dialog);
                if (cache) {
                    // The cache key is built from the url only; parameters are not part of it, so
                    // the last successful reply for that url is what gets kept.
                    SPUtils.setPrefString(context, "cache:" + url, response);
                }
                listener.onAccessComplete(true, response, null, flag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismiss(dialog);
                // If caching is off or nothing is stored, the error goes to the listener with
                // success false. Otherwise the stored body is passed on as a success with no
                // error.
                String cached = cache ? SPUtils.getPrefString(context, "cache:" + url, "") : "";
                if (cached.equals("")) {
                    listener.onAccessComplete(false, null, error, flag);
                } else {
                    listener.onAccessComplete(true, cached, null, flag);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this while building the request body and form-encodes the returned
                // map.
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The body is decoded as UTF-8 whatever charset the headers name. The fallback
                    // to Volley's header-based decoding is only reached if UTF-8 were unsupported,
                    // which Java guarantees it is not.
                    return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return super.parseNetworkResponse(response);
                }
            }
        };
        // Volley's own HTTP cache is off, so each call reaches the server; the offline fallback
        // relies only on the preference cache above.
        request.setShouldCache(false);
        getQueue(context).add(request);
    }

    private static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
