/*
 * Binds order numbers from the bind screen. An unknown number and one already bound to another
 * account each give a toast and keep the screen open. A known free number finishes the screen and
 * records uid 1 on that order.
 */
package com.brivora.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.brivora.www.AppTest;
import com.brivora.www.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BindingOrderActivityTest extends AppTest {

    @Test
    public void aKnownOrderNumberBindsAndOthersAreRefused() throws Exception {
        login("tk13812345678");
        BindingOrderActivity screen = start(BindingOrderActivity.class, new Intent());
        bind(screen, "3301999999999999");
        assertEquals("没有找到这个订单号", ShadowToast.getTextOfLatestToast());
        bind(screen, "3301000000000004");
        assertEquals("该订单已被其他账户绑定", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        bind(screen, "3301000000000005");
        assertTrue(screen.isFinishing());
        // The test expects the order bound here to sit at index 4 of the seeded list.
        assertEquals("1", backend.data.getJSONArray("orders").getJSONObject(4).getString("uid"));
    }

    private void bind(BindingOrderActivity screen, String number) throws Exception {
        // The wait is on the toast count rather than on a call, since every outcome, success
        // included, is expected to toast before the next step.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) screen.findViewById(R.id.order_name)).setText(number);
        screen.findViewById(R.id.ok).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
    }
}
