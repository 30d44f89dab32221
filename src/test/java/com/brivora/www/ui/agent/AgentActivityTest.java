/*
 * Seeds one agent order for the logged-in user, then checks the agent centre's figures, its
 * yesterday filter, its withdraw link and its order details list.
 */
package com.brivora.www.ui.agent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivora.www.AppTest;
import com.brivora.www.R;
import com.brivora.www.ui.WebWithdrawActivity;

import org.junit.Test;

public class AgentActivityTest extends AppTest {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void agentCentreAndItsOrdersShowTheReplacementsFigures() throws Exception {
        login("tk13812345678");
        // createDate is now, in seconds, so the order falls in this month but not in yesterday;
        // uid "1" is the user behind token tk13812345678.
        backend.data.getJSONArray("agent_orders").add(new JSONObject().fluentPut("uid", "1").fluentPut("orderId", "81234567009")
                .fluentPut("status", "已付款").fluentPut("goods_img", "http://img.shop.example/goods1.jpg").fluentPut("goods_title", "纯棉短袖T恤男夏季")
                .fluentPut("payment", "29.90").fluentPut("commission", "0.90").fluentPut("createDate", "" + System.currentTimeMillis() / 1000));
        // The application screen is opened, and its agency/index call awaited, before the agent
        // centre starts.
        start(ApplicationAgentActivity.class, new Intent());
        awaitCall("new_share/agency/index");
        AgentActivity screen = start(AgentActivity.class, new Intent());
        awaitCall("new_share/agency/dl_list");
        assertEquals("4.14", text(screen, R.id.tv_acount_balance));
        // One paid order gives commission 0.90, payment 29.90, a count of 1 and 0.90 earned this
        // month.
        assertEquals("0.90 29.90 1 0.90", text(screen, R.id.all_money) + " " + text(screen, R.id.tv_yuku_money) + " "
                + text(screen, R.id.tv_pay_num) + " " + text(screen, R.id.this_month_earning));
        screen.findViewById(R.id.ll_yesterday_earning).performClick();
        // Yesterday holds no order, so the count falls to 0.
        assertEquals("0", text(screen, R.id.tv_pay_num));

        screen.findViewById(R.id.withdraw).performClick();
        Intent withdraw = nextStarted(screen);
        assertEquals(WebWithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        // The withdraw page carries the user's token as a query parameter.
        assertEquals("http://www.shop.example/?mod=wap&act=dl_tx&ctrl=index&token=tk13812345678", withdraw.getStringExtra("url"));

        screen.findViewById(R.id.ll_order_details).performClick();
        AgentOrderDetailsActivity orders = start(AgentOrderDetailsActivity.class, nextStarted(screen));
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.recycler);
        await(() -> list.getChildCount() > 0);
        // The seeded order is the first of four rows.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("订单号：81234567009", ((TextView) list.getChildAt(0).findViewById(R.id.order_number)).getText().toString());
        assertEquals("佣金：0.90元", ((TextView) list.getChildAt(0).findViewById(R.id.commission)).getText().toString());
    }
}
