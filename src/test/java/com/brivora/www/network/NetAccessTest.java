/*
 * Checks the request builder and the result checker. A POST must send its params plus a sign field
 * and hand success, body and flag back to its callback. A cached POST must answer with its last
 * stored reply once the backend is down. The checker must toast either the server's refusal
 * message or a fixed network-error text. Callbacks write into the test's fields, which the await
 * conditions poll.
 */
package com.brivora.www.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.brivora.www.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class NetAccessTest extends AppTest {
    /**
     * Set by request callbacks and read after the await; body and flag start null, so a non-null
     * value shows that the callback ran.
     */
    private boolean success;
    private String body, flag;

    @Test
    public void aRequestPostsItsParamsAndHandsTheAnswerAndFlagBack() throws Exception {
        Activity activity = start(Activity.class, new Intent());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", "tk13812345678");
        new MQuery(activity).request().setParams3(map).setFlag("info").showDialog(false)
                .byPost("https://www.shop.example/?act=api&ctrl=getUserInfo", (ok, result, error, f) -> {
                    success = ok;
                    body = result;
                    flag = f;
                });
        // The callback assigns flag after success and body, so once flag is non-null the other two
        // are already set.
        await(() -> flag != null);
        assertTrue(success);
        assertEquals("info", flag);
        assertTrue(body.contains("\"nickname\":\"小布\""));
        assertEquals("tk13812345678", backend.calls.get(0).params.get("token"));
        // The token param reaches the backend unchanged, and a sign field is added beside it.
        assertTrue(backend.calls.get(0).params.containsKey("sign"));
        assertTrue(NetResult.isSuccess(activity, success, body, null));
    }

    @Test
    public void aCachedPostAnswersItsLastAnswerWhenTheNetworkFails() throws Exception {
        Activity activity = start(Activity.class, new Intent());
        String url = "http://www.shop-api.example/?act=api&ctrl=getstartpic";
        new MQuery(activity).request().setFlag("start").byCachePost(url, (ok, result, error, f) -> body = result);
        await(() -> body != null);
        // The first reply is kept so it can be compared with the one served after the network goes
        // away.
        String first = body;
        // With the backend stopped, only a stored copy can answer the second request.
        backend.stop();
        body = null;
        new MQuery(activity).request().setFlag("start").byCachePost(url, (ok, result, error, f) -> {
            success = ok;
            body = result;
        });
        await(() -> body != null);
        // The cached reply is passed on as a success, not as an error.
        assertTrue(success);
        assertEquals(first, body);
    }

    @Test
    public void aRefusalOrANetworkErrorIsToldToTheUser() {
        Activity activity = start(Activity.class, new Intent());
        // A reply whose success field is "0" counts as a refusal even though the transport worked:
        // false is returned and the reply's msg is toasted.
        assertFalse(NetResult.isSuccess(activity, true, "{\"success\":\"0\",\"msg\":\"请先登录\",\"data\":[]}", null));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // A failed transport with a VolleyError returns false and shows the fixed network-failure
        // message.
        assertFalse(NetResult.isSuccess(activity, false, null, new VolleyError()));
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
