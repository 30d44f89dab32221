/*
 * Drives the brand screens end to end: start an activity, wait for its backend call, then read
 * rows through page() and text(). One test follows a category into a brand's goods, checks that
 * the countdown moves with the main looper and likes a product after login. The other pads the
 * first category to 21 brands so that scrolling reaches a second page.
 */
package com.brivora.www.ui.newbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivora.www.AppTest;
import com.brivora.www.R;

import org.junit.Test;

import java.time.Duration;

public class BrandNewActivityTest extends AppTest {

    @Test
    public void aCategoryListsItsBrandsAndABrandOpensItsGoodsWithTheCountdown() throws Exception {
        BrandNewActivity screen = start(BrandNewActivity.class, new Intent());
        awaitCall("api/getShopCates");
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vPager);
        RecyclerView brands = page(screen, 0);
        await(() -> brands.getChildCount() == 2);
        assertEquals("南极人", text(brands.getChildAt(0), R.id.title1));
        assertEquals("森马", text(brands.getChildAt(1), R.id.title1));
        // Both coupon labels of row 1, joined by a space so one assertion checks them.
        assertEquals("满99减10 满199减30", text(brands.getChildAt(1), R.id.quan_price1) + " " + text(brands.getChildAt(1), R.id.quan_price2));

        pager.setCurrentItem(1);
        RecyclerView other = page(screen, 1);
        await(() -> other.getChildCount() == 1);
        assertEquals("漫步者", text(other.getChildAt(0), R.id.title1));

        brands.getChildAt(0).findViewById(R.id.fl).performClick();
        // nextStarted gives back the intent the click fired, extras included.
        BrandNewDetailActivity detail = start(BrandNewDetailActivity.class, nextStarted(screen));
        awaitCall("api/getgoods");
        RecyclerView goods = (RecyclerView) detail.findViewById(R.id.recycler);
        // Row 0 is a header with the name and the countdown. The goods titles keep two leading
        // ideographic spaces.
        await(() -> goods.getChildCount() == 3);
        assertEquals("南极人", text(goods.getChildAt(0), R.id.title1));
        assertEquals("　　南极人纯棉家居服套装", text(goods.getChildAt(1), R.id.title));
        assertEquals("　　南极人男士休闲短裤", text(goods.getChildAt(2), R.id.title));
        String countdown = text(goods.getChildAt(0), R.id.time);
        assertTrue(countdown, countdown.startsWith("距结束"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of main-looper time must change the countdown text.
        assertNotEquals(countdown, text(goods.getChildAt(0), R.id.time));

        login("tk13812345678");
        goods.getChildAt(2).findViewById(R.id.is_like).performClick();
        awaitCall("api/addmylike");
        // The like is for the third row's goods, stored as goodsid 92 in the fake backend.
        assertEquals("92", backend.data.getJSONArray("likes").getJSONObject(0).getString("goodsid"));
        assertTrue(https(".*mylike"));
    }

    /** 来回切换分类后翻到底：只加载一次下一页，加到本分类的列表里（第 1 类 21 个品牌）。 */
    @Test
    public void aCategoryLoadsItsNextPageOnceIntoItsOwnList() throws Exception {
        JSONArray dp = backend.data.getJSONArray("dp");
        // Nineteen copies of the first brand (ids 90 to 918) make 21 brands in the first category.
        for (int i = 0; i < 19; i++) dp.add(((JSONObject) dp.getJSONObject(0).clone()).fluentPut("dp_id", "9" + i));
        BrandNewActivity screen = start(BrandNewActivity.class, new Intent());
        awaitCall("api/getShopCates");
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vPager);
        RecyclerView brands = page(screen, 0);
        // Item count, not child count, since only rows on screen become children.
        await(() -> brands.getAdapter() != null && brands.getAdapter().getItemCount() == 21);
        for (int tab : new int[] {1, 0, 1}) {
            RecyclerView shown = page(screen, tab);
            RecyclerView.Adapter before = shown.getAdapter();
            pager.setCurrentItem(tab);
            // Each switch must replace that page's adapter; going 1, 0, 1 mixes up the lists
            // before paging.
            await(() -> shown.getAdapter() != before);
        }
        brands.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        brands.fling(0, 2000);
        // Scroll to the last brand and let layout settle, then fling and run 100 ms of looper time
        // to reach the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> backend.calls.stream().anyMatch(c -> "2".equals(c.params.get("p"))));
        awaitCall("api/getDp");
        // Exactly one next-page load: p=2 is asked for and p=3 never is.
        assertFalse(backend.calls.stream().anyMatch(c -> "3".equals(c.params.get("p"))));
        assertEquals(21, brands.getAdapter().getItemCount());
        // Both counts are unchanged, so page 2 neither duplicated rows nor went into the other
        // list.
        assertEquals(1, page(screen, 1).getAdapter().getItemCount());
    }

    /**
     * Fragments carry FragmentPagerAdapter's tag; for a page not yet created the lookup gives null
     * and this throws.
     */
    private static RecyclerView page(BrandNewActivity screen, int position) {
        return (RecyclerView) screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vPager + ":" + position).getView().findViewById(R.id.recyclerview);
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
