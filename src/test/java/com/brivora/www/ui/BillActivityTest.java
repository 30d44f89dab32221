/*
 * Checks the bill screen. Each tab, picked by its type argument, must list only its own kind of
 * entry, and the first tab's scroll paging must ask again for page 2 after that page fails.
 * Turning the reminder switch off must be stored by the backend and show unchecked when the screen
 * is next opened. texts walks a tab's view tree to collect the row titles.
 */
package com.brivora.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brivora.www.AppTest;
import com.brivora.www.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillActivityTest extends AppTest {

    @Test
    public void eachBillTabListsOnlyItsKind() throws Exception {
        login("tk13812345678");
        BillActivity screen = start(BillActivity.class, new Intent());
        List<Fragment> tabs = screen.getSupportFragmentManager().getFragments();
        // Each tab's RecyclerView gets its adapter only once its data arrives.
        await(() -> tabs.stream().allMatch(f -> ((RecyclerView) f.getView().findViewById(R.id.recycler)).getAdapter() != null));
        for (Fragment tab : tabs) {
            // Laying the tab out makes the RecyclerView create its rows, so texts can find them.
            tab.getView().layout(0, 0, 1080, 1920);
            List<String> shown = texts(tab.getView(), R.id.bill_title);
            String type = tab.getArguments().getString("type");
            // Type 0 lists all three seeded bills, type 1 the two rewards, and type 2 only the
            // withdrawal.
            if (type.equals("0")) assertEquals(Arrays.asList("提现到支付宝", "邀请好友奖励", "淘宝订单返利"), shown);
            if (type.equals("1")) assertEquals(Arrays.asList("邀请好友奖励", "淘宝订单返利"), shown);
            if (type.equals("2")) assertEquals(Arrays.asList("提现到支付宝"), shown);
        }

        // 23 笔：第 2 页失败后再滑到底，仍取第 2 页
        JSONArray bills = backend.data.getJSONArray("bills");
        // Twenty copies make 23 bills, so a second page is needed.
        for (int i = 0; i < 20; i++) bills.add(bills.get(0));
        // A fresh screen is started so its first tab loads page 1 of the enlarged data.
        RecyclerView all = (RecyclerView) start(BillActivity.class, new Intent()).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler);
        await(() -> all.getAdapter() != null && all.getAdapter().getItemCount() > 20);
        // Without the bills data the page-2 request fails, and the toast shows it was handled.
        backend.data.remove("bills");
        all.scrollBy(0, 100000);
        await(() -> ShadowToast.shownToastCount() > 0);
        backend.data.put("bills", bills);
        // Scrolling back a little and then down again gives a new reach-the-end event.
        all.scrollBy(0, -10);
        all.scrollBy(0, 100000);
        await(() -> all.getAdapter().getItemCount() == 23);
        // The last request asks for page 2 again, so the failed page is not skipped.
        assertEquals("2", backend.calls.get(backend.calls.size() - 1).params.get("p"));
    }

    @Test
    public void theReminderSwitchSticks() throws Exception {
        login("tk13812345678");
        BillActivity screen = start(BillActivity.class, new Intent());
        // The click turns the reminder off: the toast confirms it, the user's zztx becomes "0",
        // and a newly opened screen shows the switch unchecked.
        screen.findViewById(R.id.cb).performClick();
        awaitCall("mlt/qhb/hbtx");
        assertEquals("取消红包提醒成功！", ShadowToast.getTextOfLatestToast());
        // The user is found from the params of the last request.
        assertEquals("0", backend.user(backend.calls.get(backend.calls.size() - 1).params).getString("zztx"));
        assertFalse(((CheckBox) start(BillActivity.class, new Intent()).findViewById(R.id.cb)).isChecked());
    }

    /**
     * Depth-first from view, so titles come in layout order; every view carrying the id must be a
     * TextView, or the cast fails.
     */
    private static List<String> texts(View view, int id) {
        List<String> found = new ArrayList<>();
        if (view.getId() == id) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return found;
    }
}
