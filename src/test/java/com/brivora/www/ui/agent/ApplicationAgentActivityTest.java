/*
 * Checks the agent application form and its payment step. apply logs in a second user, fills in
 * description, name and phone, and submits; a valid phone opens a payment popup priced 199.00.
 * Without a paid status the payment fails and no result screen opens. With status 9000 the result
 * screen opens and the form is cleared, and a wrong phone is refused before any popup.
 */
package com.brivora.www.ui.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.brivora.www.AppTest;
import com.brivora.www.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ApplicationAgentActivityTest extends AppTest {

    /** 填好申请，在支付弹窗里确认支付。 */
    private ApplicationAgentActivity apply(String phone) throws Exception {
        // This token differs from the other tests, and its order is stored under uid "2".
        login("tk13900001111");
        ApplicationAgentActivity screen = start(ApplicationAgentActivity.class, new Intent());
        awaitCall("new_share/agency/index");
        ((EditText) screen.findViewById(R.id.edit_describle)).setText("想做本市的代理");
        ((EditText) screen.findViewById(R.id.edit_name)).setText("阿拉");
        ((EditText) screen.findViewById(R.id.edit_phone)).setText(phone);
        // Submitting either opens the payment popup or shows a toast; each caller checks which one
        // happened.
        screen.findViewById(R.id.btn_ok).performClick();
        return screen;
    }

    @Test
    public void applyingCreatesAnUnpaidOrderAndUnpaidShowsNoSuccess() throws Exception {
        ApplicationAgentActivity screen = apply("13900001111");
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("￥199.00", ((TextView) pop.findViewById(R.id.goods_price)).getText().toString());
        // go starts the payment; the order must already be in payments once the failure toast
        // shows.
        pop.findViewById(R.id.go).performClick();

        JSONArray payments = backend.data.getJSONArray("payments");
        await(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = payments.getJSONObject(0);
        // The order holds uid 2, kind dl, amount 199.00, paid 0 and the applicant's name.
        assertEquals("2 dl 199.00 0 阿拉", order.getString("uid") + " " + order.getString("kind") + " " + order.getString("amount")
                + " " + order.getString("paid") + " " + order.getString("name"));
        assertNull(nextStarted(screen));
    }

    @Test
    public void aPaidAnswerShowsTheResultScreen() throws Exception {
        // This is set before apply so the payment returns status 9000, which the screen takes as
        // paid.
        PayTask.setResultStatus("9000");
        ApplicationAgentActivity screen = apply("13900001111");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.go).performClick();
        // The result screen only starts once the pay answer is back, so the test waits for it
        // instead of reading it at once.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        ApplicationResultActivity result = start(ApplicationResultActivity.class, nextStarted(screen));
        assertEquals("代理申请发送成功！", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("", ((EditText) screen.findViewById(R.id.edit_name)).getText().toString());
        // The backend record stays unpaid; the paid answer only changes what the screen shows.
        assertEquals("0", backend.data.getJSONArray("payments").getJSONObject(0).getString("paid"));
    }

    @Test
    public void aWrongPhoneOpensNoPayment() throws Exception {
        apply("12345");
        assertEquals("请填写您正确的手机号！", ShadowToast.getTextOfLatestToast());
        // A refused phone never shows a popup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
