/*
 * Checks the timed-sale screen. Four time slots load from appapi/dgmiaosha/index, clicking a slot
 * moves the pager to that page, and each page's list shows its own goods, given here as titles per
 * slot.
 */
package com.brivora.www.ui.limit;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivora.www.AppTest;
import com.brivora.www.R;

import org.junit.Test;

public class LimitTimeActivityTest extends AppTest {

    @Test
    public void eachSlotListsItsOwnGoods() throws Exception {
        LimitTimeActivity screen = start(LimitTimeActivity.class, new Intent());
        awaitCall("appapi/dgmiaosha/index");
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vPager);
        RecyclerView slots = (RecyclerView) screen.findViewById(R.id.hos);
        await(() -> slots.getChildCount() == 4);
        // Expected titles for each slot, in slot order; the lengths 2, 3, 2 and 3 are also the
        // expected row counts.
        String[][] goods = {{"纯棉短袖T恤男夏季", "抽纸家用整箱24包"}, {"保温杯316不锈钢大容量", "无线蓝牙耳机降噪", "南极人男士休闲短裤"},
                {"儿童益智积木玩具", "森马连帽卫衣男"}, {"京东自营电动牙刷", "漫步者真无线蓝牙耳机", "维达抽纸3层130抽18包"}};
        for (int i = 0; i < goods.length; i++) {
            slots.getChildAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
            // The page's fragment is reached through the pager's adapter so its list can be read.
            ListView list = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView().findViewById(R.id.listview);
            await(() -> list.getAdapter() != null);
            assertEquals(goods[i].length, list.getAdapter().getCount());
            for (int j = 0; j < goods[i].length; j++) {
                View row = list.getAdapter().getView(j, null, list);
                assertEquals(goods[i][j], ((TextView) row.findViewById(R.id.title)).getText().toString());
            }
        }
        ListView first = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.listview);
        // In the first slot the price label differs by row: 券后价 on row 0 and 到手价 on row 1.
        assertEquals("券后价", ((TextView) first.getAdapter().getView(0, null, first).findViewById(R.id.type_price)).getText().toString());
        assertEquals("到手价", ((TextView) first.getAdapter().getView(1, null, first).findViewById(R.id.type_price)).getText().toString());
    }
}
