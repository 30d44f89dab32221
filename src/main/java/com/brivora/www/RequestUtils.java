/*
 * Opens a product for the user either in an in-app page or through the Alibaba Baichuan trade SDK,
 * and reports footmarks and purchases to the backend. Callers take the per-activity instance from
 * getInstance, chain setters to fill in the goods data, then call showDetail, which routes by
 * login state, coupon price and URL. Logged-out users first get a popup offering to log in or to
 * continue, and continuing repeats the same routing without the footmark. Replies from addfoot and
 * sendOrder come back to onAccessComplete, tagged by flag.
 */
package com.brivora.www;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.android.volley.VolleyError;
import com.brivora.www.network.MQuery;
import com.brivora.www.network.NetAccess;
import com.brivora.www.network.NetResult;
import com.brivora.www.ui.LoginActivity;
import com.brivora.www.utils.ActivityJump;
import com.brivora.www.utils.L;
import com.brivora.www.utils.Token;

import java.util.HashMap;

public class RequestUtils implements NetAccess.NetAccessListener {
    private Activity activity;
    private static RequestUtils requestUtils;
    private MQuery mq;
    private String id;
    private String url;
    private TextView pop_title;
    private Button ok;
    private ImageView close;
    private Button cancel;
    private PopupWindow popWindow;
    private String yhq_price;
    private String fnuoId;
    private String yhq_url;
    private String highcommission_url;
    public String shop_id;
    public String qh_price;
    public String price;
    public String pop_type;
    /**
     * Static, so calling setReturn_price on any instance changes the value every instance sees.
     */
    public static String return_price;
    private AlibcShowParams alibcShowParams;

    /**
     * Reuses the cached instance only while it belongs to the same activity; a different activity
     * gets a fresh one. Fields persist on reuse, so a caller that skips a setter keeps the
     * previous product's value.
     */
    public static RequestUtils getInstance(Activity activity) {
        if (requestUtils == null || requestUtils.activity != activity) {
            requestUtils = new RequestUtils(activity);
        }
        return requestUtils;
    }

    public RequestUtils(Activity activity) {
        this.activity = activity;
        mq = new MQuery(activity);
        // Every Baichuan page opened from this instance uses H5 mode with these show params.
        this.alibcShowParams = new AlibcShowParams(OpenType.H5, false);
    }

    public RequestUtils setId(String id) {
        this.id = id;
        return this;
    }

    public RequestUtils setFnuoId(String id) {
        this.fnuoId = id;
        return this;
    }

    public RequestUtils setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestUtils setYhqUrl(String yhq_url) {
        this.yhq_url = yhq_url;
        return this;
    }

    public RequestUtils setHighcommission_url(String highcommission_url) {
        this.highcommission_url = highcommission_url;
        return this;
    }

    public RequestUtils setReturn_price(String return_price) {
        this.return_price = return_price;
        return this;
    }

    public RequestUtils setYhqPrice(String yhq_price) {
        this.yhq_price = yhq_price;
        return this;
    }

    public RequestUtils setShopId(String shop_id) {
        this.shop_id = shop_id;
        return this;
    }

    public RequestUtils setQuanHouPrice(String qh_price) {
        this.qh_price = qh_price;
        return this;
    }

    public RequestUtils setPrice(String price) {
        this.price = price;
        return this;
    }

    public RequestUtils setPopType(String pop_type) {
        this.pop_type = pop_type;
        return this;
    }

    /**
     * Routing order: a coupon price other than "0.00" opens the coupon detail page, passing
     * yhq_url when set and url otherwise. With no coupon, a null or empty url falls back to the
     * Baichuan detail page for fnuoId, and any other url goes to showUrl. Example: yhq_price
     * "5.00" with yhq_url "" opens the coupon page with url.
     */
    public void showDetail() {
        if (!Token.isLogin()) {
            showPop();
        } else {
            // The footmark is posted before navigating and only when an id was set; its reply does
            // not affect the routing.
            if (id != null) {
                addfoot(id);
            }
            // Only the exact string "0.00" counts as no coupon, so "0" or "0.0" still takes the
            // coupon branch.
            if (yhq_price != null && (!yhq_price.equals("0.00"))) {
                ActivityJump.toGoodsFnuoUrlYhqDetail(activity, yhq_url == null || yhq_url.equals("") ? url : yhq_url, shop_id, price, yhq_price, qh_price, url, pop_type);
            } else if (url == null || url.equals("")) {
                openBaichuan();
            } else {
                showUrl();
            }
        }
    }

    /**
     * Uses fnuoId, not id, as the item for the Baichuan detail page; results go to
     * DemoTradeCallback.
     */
    public void openBaichuan() {
        AlibcTrade.show(activity, new AlibcDetailPage(fnuoId), alibcShowParams, null, null, new DemoTradeCallback());
    }

    public void showCart() {
        AlibcTrade.show(activity, new AlibcMyCartsPage(), alibcShowParams, null, null, new DemoTradeCallback());
    }

    /**
     * Prefers highcommission_url and falls back to url when it is null or empty.
     */
    public void showUrl() {
        ActivityJump.toAliBaichuan(activity, highcommission_url == null || highcommission_url.equals("") ? url : highcommission_url);
    }

    /**
     * Posts to the built-in WEBROOT directly, so a root.cfg override from GetWebRoot does not
     * apply. The "addfoot" flag lets onAccessComplete recognise the reply.
     */
    public void addfoot(String goodsid) {
        HashMap<String, String> param = new HashMap<>();
        param.put("token", Token.getToken(activity));
        param.put("goodsid", goodsid);
        // 添加足迹
        mq.request().setParams3(param).setFlag("addfoot").byPost(Constant.WEBROOT + "addfootmark", this);
    }

    /**
     * Receives the results of both AlibcTrade.show calls made here. Pay results and any failure
     * run sendOrder, while add-to-cart results do nothing.
     */
    class DemoTradeCallback implements AlibcTradeCallback {
        @Override
        public void onTradeSuccess(AlibcTradeResult tradeResult) {
            //打开电商组件，用户操作中成功信息回调。tradeResult：成功信息（结果类型：加购，支付；支付结果）
            if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {

            } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                L.i(tradeResult.payResult.paySuccessOrders + "" + tradeResult.payResult.payFailedOrders);
                sendOrder();
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            L.i("电商SDK出错" + ",错误码=" + code + " / " + "错误消息=" + msg);
            // Runs sendOrder on failure as well, so the backend is called even when the trade page
            // ends in an error or is closed.
            sendOrder();
            //点击失败信息回调。包括用户关闭前过程中错误信息，支付失败成功信息
        }
    }


    /**
     * Builds the login prompt anew on each call. All three buttons dismiss it, and dismissal runs
     * the listener that restores the window alpha to 1.
     */
    private void showPop() {
        //设置contentView
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop_title = (TextView) view.findViewById(R.id.pop_title);
        ok = (Button) view.findViewById(R.id.ok);
        close = (ImageView) view.findViewById(R.id.close);
        cancel = (Button) view.findViewById(R.id.cancel);
        ok.setText("马上登录");
        cancel.setText("不登录前往");
        pop_title.setText("登录后才能获得返利，是否立即登录？");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                if (yhq_price != null && (!yhq_price.equals("0.00"))) {
                    ActivityJump.toGoodsFnuoUrlYhqDetail(activity, yhq_url == null || yhq_url.equals("") ? url : yhq_url, shop_id, price, yhq_price, qh_price, url, pop_type);
                } else if (url != null && !url.equals("")) {
                    showUrl();
                    L.i("url==");
                } else {
                    openBaichuan();
                }

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });


        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        popWindow.setFocusable(true);
        // Dims the activity window to 70% opacity while the popup is shown; the dismiss listener
        // below resets it.
        final float alpha = 0.7f;
        //设置屏幕透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
        // Returning false leaves every touch to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popWindow消失的时候恢复成原来的透明度
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

        // A non-null background drawable is what lets a focusable PopupWindow close on outside
        // touches and the back key on older Android versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);

    }


    /**
     * Only the "addfoot" reply is checked, and nothing follows beyond NetResult.isSuccess; replies
     * flagged "buy" are not examined.
     */
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("addfoot")) {
            if (NetResult.isSuccess(activity, success, object, error)) {
            }
        }

    }

    /**
     * Sends the user token with the openId from the current Baichuan login session, tagged "buy".
     */
    private void sendOrder() {
        HashMap<String, String> param = new HashMap<>();
        param.put("token", Token.getNewToken());
        param.put("buyer_id", AlibcLogin.getInstance().getSession().openId);
        mq.request().setFlag("buy").setParams3(param).byPost("https://www.shop-backend.example/?mod=appapi&act=tborder&ctrl=recordA", this);
    }
}
