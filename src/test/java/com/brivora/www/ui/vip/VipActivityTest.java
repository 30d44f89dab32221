/*
 * buy() opens a VIP screen, picks level i and pays. Since the payment fails, each test reads the
 * unpaid order it leaves and checks its amount: full price on VipActivity, the difference on
 * MyVipActivity.
 */
package com.brivora.www.ui.vip;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivora.www.AppTest;
import com.brivora.www.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VipActivityTest extends AppTest {

    /** 打开会员界面，选第 i 个等级，付款。 */
    private JSONObject buy(Class<? extends VipActivity> screenClass, int i) throws Exception {
        login("tk13812345678");
        VipActivity screen = start(screenClass, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.listview);
        await(() -> list.getChildCount() == 2);
        assertEquals("当前等级：黄金会员", ((TextView) screen.findViewById(R.id.level)).getText().toString());
        list.performItemClick(list.getChildAt(i), i, i);
        screen.findViewById(R.id.btn_ok).performClick();
        // The payment is expected to fail, ending with the failure toast.
        await(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
        // The member stays at level 1 because nothing was paid.
        assertEquals("1", backend.data.getJSONArray("vips").getJSONObject(0).getString("level"));
        return backend.data.getJSONArray("payments").getJSONObject(0);
    }

    @Test
    public void buyingALevelLeavesAnUnpaidOrder() throws Exception {
        JSONObject order = buy(VipActivity.class, 1);
        // Amount, target level and paid flag are joined so one assertion checks all three.
        assertEquals("199.00 2 0", order.getString("amount") + " " + order.getString("level") + " " + order.getString("paid"));
    }

    @Test
    public void myVipUpgradesForTheDifference() throws Exception {
        JSONObject order = buy(MyVipActivity.class, 1);
        assertEquals("100.00 2 0", order.getString("amount") + " " + order.getString("level") + " " + order.getString("paid"));
    }
}
