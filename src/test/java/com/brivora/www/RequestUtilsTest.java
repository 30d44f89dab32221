/*
 * Tests what tapping a product row on the home list does. When logged in, it records a footprint
 * and opens the coupon page for a product with a coupon, or the Taobao page with a return price
 * otherwise. A product whose fnuo_url is empty opens the Baichuan detail page and reports the
 * order over https. When logged out, a login popup comes first. Tests that tap the third seeded
 * product make it available through inStock() first, and they read results from backend.data and
 * the recorded calls.
 */
package com.brivora.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivora.www.ui.LoginActivity;
import com.brivora.www.ui.WebTBActivity;
import com.brivora.www.ui.WebYHQActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RequestUtilsTest extends AppTest {

    @Test
    public void loggedInTapRecordsAFootprintAndOpensTheCouponOrTheTaobaoPage() throws Exception {
        login("tk13812345678");
        inStock();
        MainActivity main = home();
        // Home row 0 is tapped through its ly view. The footprint must name goods id 1 in the
        // seeded foot array.
        row(main, 0).findViewById(R.id.ly).performClick();
        awaitCall("api/addfootmark");
        assertEquals("1", backend.data.getJSONArray("foot").getJSONObject(0).getString("goodsid"));
        Intent yhq = nextStarted(main);
        assertEquals(WebYHQActivity.class.getName(), yhq.getComponent().getClassName());
        WebYHQActivity coupon = start(WebYHQActivity.class, yhq);
        // The coupon page's info line is the original price minus the coupon: 49.90 - 20.00 =
        // 29.90 after the coupon.
        assertEquals("原价 ¥49.90  券 ¥20.00  券后价 ¥29.90", ((TextView) coupon.findViewById(R.id.web_info)).getText().toString());

        category(main, 2);
        // Row 1 of category 2 is the third seeded product, which has no coupon. It opens
        // WebTBActivity with its Taobao URL and return_price 1.60.
        row(main, 1).findViewById(R.id.ly).performClick();
        Intent tb = nextStarted(main);
        assertEquals(WebTBActivity.class.getName(), tb.getComponent().getClassName());
        assertEquals("http://item.taobao.com/item.htm?id=520003", tb.getStringExtra("url"));
        assertEquals("1.60", tb.getStringExtra("return_price"));
    }

    @Test
    public void goodsWithoutALinkOpensBaichuanAndReportsTheOrder() throws Exception {
        login("tk13812345678");
        // A Taobao session and a showLogin call with empty callbacks set up the Baichuan login
        // state before the tap.
        AlibcLogin.getInstance().giveSession(new AlibcLogin.Session("tb2088", "淘宝买家", null));
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            public void onSuccess(int code) {
            }

            public void onFailure(int code, String msg) {
            }
        });
        // With fnuo_url empty, the tap goes to Baichuan, and the page shown must be a detail page
        // for item 520003.
        inStock().put("fnuo_url", "");
        MainActivity main = home();
        category(main, 2);
        row(main, 1).findViewById(R.id.ly).performClick();
        assertEquals("520003", ((AlibcDetailPage) AlibcTrade.shown).itemId);
        awaitCall("appapi/tborder/recordA");
        assertTrue(https("appapi/tborder/recordA"));
        JSONArray orders = backend.data.getJSONArray("orders");
        // The newest order must carry the session's user id tb2088 as buyer_id.
        assertEquals("tb2088", orders.getJSONObject(orders.size() - 1).getString("buyer_id"));
    }

    @Test
    public void loggedOutTapOffersLogin() throws Exception {
        MainActivity main = home();
        // The call count is taken before the tap. It must be unchanged after choosing login, so a
        // logged-out tap sends no request.
        int calls = backend.calls.size();
        row(main, 0).findViewById(R.id.ly).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("登录后才能获得返利，是否立即登录？", ((TextView) pop.findViewById(R.id.pop_title)).getText().toString());
        Button ok = (Button) pop.findViewById(R.id.ok);
        assertEquals("马上登录", ok.getText().toString());
        ok.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals(calls, backend.calls.size());

        inStock().put("fnuo_url", "");
        category(main, 2);
        row(main, 1).findViewById(R.id.ly).performClick();
        // Cancelling the login popup for the product with no link still opens the Baichuan detail
        // page.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cancel).performClick();
        assertEquals("520003", ((AlibcDetailPage) AlibcTrade.shown).itemId);
    }

    /** 第 3 件（没有券，分类 2 的第 2 件）在种子里已抢光，这里让它有货。 */
    private JSONObject inStock() {
        // fluentPut returns the same JSONObject, so callers can chain changes such as emptying
        // fnuo_url.
        return backend.data.getJSONArray("goods").getJSONObject(2).fluentPut("is_qiangguang", "0");
    }
}
