/*
 * Robolectric tests that open the high-return and coupon tabs of MainActivity and several screens
 * reached by a channel code, then check which seeded products each list shows and which category,
 * price, filter and page values the recorded backend calls carried. Most steps act on a view and
 * then poll with await until texts() shows or drops a product name. After that they read the
 * parameters of the newest entry in backend.calls. act() and nextPage() rely on backend.calls only
 * growing, so a size taken before an action marks the calls that the action caused. The qualifier
 * gives every test a 360 by 2000 dp screen.
 */
package com.brivora.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivora.www.adapter.ClassifyAdapter;
import com.brivora.www.backend.Backend;
import com.brivora.www.fragment.HighReturnCopyFragment;
import com.brivora.www.ui.HighReturnNewActivity;
import com.brivora.www.ui.JDActivity;
import com.brivora.www.ui.LingQuanGouActivity;
import com.brivora.www.ui.MallReturnActivity;
import com.brivora.www.ui.ScreenActivity;
import com.brivora.www.ui.ScreenGoodsActivity;
import com.brivora.www.ui.WebActivity;
import com.brivora.www.utils.ActivityJump;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/** 高返、领券两个标签和各商品频道：列出后端替身里该频道、该分类、该筛选的商品。 */
@Config(qualifiers = "w360dp-h2000dp")
public class ChannelsTest extends AppTest {

    /** 界面上的全部文字，一行一个。 */
    static String texts(View v) {
        // A TextView gives its text plus a newline. A ViewGroup gives its children's texts
        // depth-first in child order. Any other view gives an empty string. Buttons and EditTexts
        // count as TextViews. Only attached children are walked, so rows a RecyclerView has not
        // bound are missing from the result.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        // The instanceof test is in the loop condition, so a view that is not a ViewGroup never
        // enters the loop and is never cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    private static View tab(MainActivity main, int id, int index) {
        // Running the pending transactions right after the click makes the tab's fragment attach
        // synchronously, so its view exists when it is read. The index must match the tab's slot
        // in MainActivity.fragments (1 for high return and 2 for coupon in these tests).
        main.findViewById(id).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return MainActivity.fragments[index].getView();
    }

    /** 按频道代码打开的界面（ActivityJump 发出的 Intent）。 */
    private static <T extends android.app.Activity> T open(Class<T> screen, String code, String title) {
        MainActivity main = start(MainActivity.class, new Intent());
        // getUIIdentifier is expected to start an activity for the code. nextStarted takes that
        // intent from main, and start builds the requested screen from it, so extras such as the
        // title reach the screen.
        ActivityJump.getUIIdentifier(main, code, title, "");
        return start(screen, nextStarted(main));
    }

    /** 做 action，等它引起的请求都应答。 */
    private void act(Runnable action) throws InterruptedException {
        // The size taken before the action means the wait ends on the first new request. settle
        // then lets the remaining responses and UI updates run. An action that sends no request
        // never meets this wait.
        int n = backend.calls.size();
        action.run();
        await(() -> backend.calls.size() > n);
        settle();
    }

    private Backend.Call last() {
        // Newest recorded request. With no calls recorded, get(-1) throws
        // IndexOutOfBoundsException.
        return backend.calls.get(backend.calls.size() - 1);
    }

    /** 筛选页的结果：全部分类，价格 1~1000。 */
    private static Intent screened() {
        // Extras shaped like a filter result: an empty keyword, prices 1 to 1000, sort 1, cid 0
        // for all categories, and position 0. Callers deliver them with result code 2.
        return new Intent().putExtra("keyword", "").putExtra("low_price", "1").putExtra("high_price", "1000")
                .putExtra("sort", "1").putExtra("cid", "0").putExtra("position", "0");
    }

    /** 滑到底：下一页失败后，再滑到底只请求一次第 2 页（全部分类）；商品请求都经 https。 */
    private void nextPage(RecyclerView list) throws InterruptedException {
        // One bottom scroll: jump to the last item, idle so layout runs, then fling and advance
        // the main looper 100 ms so the list's scroll handling can ask for the next page.
        Runnable bottom = () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            list.fling(0, 2000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        };
        // Removing the goods seed makes the next-page request fail. The visible sign awaited is a
        // new toast.
        Object goods = backend.data.remove("goods");
        int toasts = ShadowToast.shownToastCount();
        bottom.run();
        await(() -> ShadowToast.shownToastCount() > toasts);
        // The seed is restored before the second scroll, so that request succeeds. The count taken
        // here isolates the calls of the retry.
        backend.data.put("goods", goods);
        int n = backend.calls.size();
        act(bottom);
        // Exactly one new call is required, and it must ask for page 2 with cid 0. So the failed
        // page must not advance the page counter, and the retry must not fire twice.
        assertEquals(n + 1, backend.calls.size());
        assertEquals("2", last().params.get("p"));
        assertEquals("0", last().params.get("cid"));
        // Goods requests are picked out by the key api/getgoods and a type parameter. Every one of
        // them, from any step of the test, must have used https.
        assertTrue(backend.calls.stream().filter(c -> c.params.containsKey("type") && c.key.equals("api/getgoods")).allMatch(c -> c.https));
    }

    /**
     * High-return tab: first page, switching category from the bar and from the popup grid, then a
     * filter result that must govern both pull-to-refresh and paging.
     */
    @Test
    public void highReturnTabListsTheGoodsOfTheChosenCategory() throws Exception {
        // 分类请求失败时加载框也关掉
        Object cates = backend.data.remove("categories");
        // The fragment is hosted alone in a bare FragmentActivity while categories are missing
        // from the seed, so its category request fails. The wait passes only when no shown dialog
        // is still showing.
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HighReturnCopyFragment()).commitNow();
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // The seed is restored before MainActivity starts, so the real tab loads categories
        // normally.
        backend.data.put("categories", cates);
        MainActivity main = start(MainActivity.class, new Intent());
        View tab = tab(main, R.id.tab_high_return, 1);
        // Both a product and the category label 家居 must be present, since goods and categories
        // come from separate seed entries.
        await(() -> texts(tab).contains("无线蓝牙耳机降噪") && texts(tab).contains("家居"));
        // The coupon-tab product must not leak into this list.
        assertFalse(texts(tab).contains("儿童益智积木玩具"));

        ((RecyclerView) tab.findViewById(R.id.head_recycler_classify)).getChildAt(1).performClick();
        // Bar child 1 replaces the first product with two others, and the newest request carries
        // cid 2.
        await(() -> !texts(tab).contains("无线蓝牙耳机降噪"));
        assertTrue(texts(tab).contains("保温杯316不锈钢大容量"));
        assertTrue(texts(tab).contains("抽纸家用整箱24包"));
        assertEquals("2", backend.calls.get(backend.calls.size() - 1).params.get("cid"));

        // change_item opens the popup. It is read back as the application's latest PopupWindow.
        tab.findViewById(R.id.change_item).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((GridView) pop.getContentView().findViewById(R.id.high_return_popgrid)).performItemClick(null, 2, 2);
        // Clicking grid position 2 must close the popup, load cid 3 and mark position 2 checked in
        // the bar's ClassifyAdapter, so the popup and the bar stay in step.
        assertFalse(pop.isShowing());
        await(() -> texts(tab).contains("无线蓝牙耳机降噪") && !texts(tab).contains("保温杯316不锈钢大容量"));
        assertEquals("3", backend.calls.get(backend.calls.size() - 1).params.get("cid"));
        RecyclerView bar = (RecyclerView) tab.findViewById(R.id.head_recycler_classify);
        assertTrue(((ClassifyAdapter) bar.getAdapter()).isCheckMap.get(2));

        // 筛选之后，下拉刷新和下一页都按筛选的分类和价格
        tab.findViewById(R.id.ll_shaixuan).performClick();
        // The filter button starts an activity. Its intent is answered with result code 2 and
        // screened(), as if the filter screen had finished.
        act(() -> shadowOf(main).receiveResult(nextStarted(main), 2, screened()));
        PtrFrameLayout frame = (PtrFrameLayout) tab.findViewById(R.id.rotate_header_grid_view_frame);
        // The pull handler is read from PtrFrameLayout's private mPtrHandler field, so a refresh
        // can start without a touch gesture.
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        PtrHandler pull = (PtrHandler) handler.get(frame);
        act(() -> pull.onRefreshBegin(frame));
        // The refresh must keep the filter's upper price, sent as price2.
        assertEquals("1000", last().params.get("price2"));
        nextPage((RecyclerView) tab.findViewById(R.id.recycler));
    }

    /**
     * Coupon tab with the real ScreenGoodsActivity: its result must set keyword, price and
     * category, and later category and filter changes must carry into the first page and the next
     * page.
     */
    @Test
    public void couponTabListsWhatTheFilterScreenAsks() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        View tab = tab(main, R.id.tab_high_quan, 2);
        // The first page shows a coupon product and not the high-return one.
        await(() -> texts(tab).contains("儿童益智积木玩具"));
        assertFalse(texts(tab).contains("保温杯316不锈钢大容量"));

        tab.findViewById(R.id.ll_shaixuan).performClick();
        Intent filter = nextStarted(main);
        ScreenGoodsActivity screen = start(ScreenGoodsActivity.class, filter);
        // The filter screen's category grid must hold its 6 entries before item 0 is clicked.
        await(() -> ((GridView) screen.findViewById(R.id.gridview)).getCount() == 6);
        ((EditText) screen.findViewById(R.id.keyword_edit)).setText("杯");
        screen.findViewById(R.id.selected_again).performClick();
        ((EditText) screen.findViewById(R.id.low_price)).setText("40");
        ((EditText) screen.findViewById(R.id.high_price)).setText("100");
        ((GridView) screen.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        screen.findViewById(R.id.screened).performClick();
        // The filter screen must finish with code 2. Its result is delivered to main under the
        // original intent, so the tab's result handling runs.
        assertEquals(2, shadowOf(screen).getResultCode());
        shadowOf(main).receiveResult(filter, 2, shadowOf(screen).getResultIntent());

        await(() -> !texts(tab).contains("纯棉短袖T恤男夏季"));
        String shown = texts(tab);
        // texts() lists rows in layout order, so a smaller index means a higher row. This checks
        // the order the filtered list came back in.
        assertTrue(shown.indexOf("弹力修身打底裤") < shown.indexOf("纯棉条纹衬衫"));
        assertFalse(shown.contains("儿童益智积木玩具"));
        // Grid item 0 on the filter screen is sent as cid 1.
        assertEquals("1", backend.calls.get(backend.calls.size() - 1).params.get("cid"));

        // 筛选之后选分类，第一页也按筛选的价格；再筛选全部分类，下一页按它
        act(() -> ((RecyclerView) tab.findViewById(R.id.head_recycler_classify)).getChildAt(1).performClick());
        // Choosing a category after filtering must still send the filter's low price, 40, as
        // price1.
        assertEquals("40", last().params.get("price1"));
        tab.findViewById(R.id.ll_shaixuan).performClick();
        act(() -> shadowOf(main).receiveResult(nextStarted(main), 2, screened()));
        // A second filter, for all categories, must then drive the next page.
        nextPage((RecyclerView) tab.findViewById(R.id.recycler));
    }

    /**
     * Channel code 6 opens HighReturnNewActivity. A next page must be requested once, the like
     * button must post over https, and a category chip must switch the list.
     */
    @Test
    public void channelCodeOpensItsGoodsByCategory() throws Exception {
        login("tk13812345678");
        // Twenty copies of the first seeded product give 21 items. That is enough rows to scroll
        // to position 20 and page.
        for (int i = 0; i < 20; i++) backend.data.getJSONArray("goods").add(backend.data.getJSONArray("goods").getJSONObject(0).clone());
        HighReturnNewActivity channel = open(HighReturnNewActivity.class, "6", "超高返");
        assertEquals("超高返", ((TextView) channel.findViewById(R.id.title)).getText().toString());
        RecyclerView goods = (RecyclerView) channel.findViewById(R.id.recycler);
        await(() -> texts(goods).contains("纯棉短袖T恤男夏季") && goods.getAdapter().getItemCount() == 21);
        goods.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        // The first scroll listener is read from RecyclerView's private mScrollListeners field and
        // told twice that scrolling went idle at the bottom.
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        RecyclerView.OnScrollListener bottom = ((List<RecyclerView.OnScrollListener>) listeners.get(goods)).get(0);
        bottom.onScrollStateChanged(goods, RecyclerView.SCROLL_STATE_IDLE);
        bottom.onScrollStateChanged(goods, RecyclerView.SCROLL_STATE_IDLE);
        awaitCall("api/getgoods");
        // Only one request may carry a page other than 1, so the second idle must not request the
        // next page again.
        assertEquals(1, backend.calls.stream().filter(c -> c.params.containsKey("p") && !c.params.get("p").equals("1")).count());
        assertFalse(texts(channel.findViewById(R.id.recycler)).contains("保温杯316不锈钢大容量"));
        // findViewById returns the first is_like in the list. Tapping it must reach api/addmylike
        // over https.
        channel.findViewById(R.id.recycler).findViewById(R.id.is_like).performClick();
        awaitCall("api/addmylike");
        assertTrue(https("api/addmylike"));

        ((RecyclerView) channel.findViewById(R.id.recycler_classify)).getChildAt(2).performClick();
        // Chip 2 swaps in another category's goods and drops the first product.
        await(() -> texts(channel.findViewById(R.id.recycler)).contains("无线蓝牙耳机降噪"));
        assertFalse(texts(channel.findViewById(R.id.recycler)).contains("纯棉短袖T恤男夏季"));
    }

    @Test
    public void jdChannelListsJdGoodsAndOpensTheirPage() throws Exception {
        // Channel code 29 opens JDActivity, whose grid shows only the JD product.
        JDActivity jd = open(JDActivity.class, "29", "京东自营");
        RecyclerView grid = (RecyclerView) jd.findViewById(R.id.recycler);
        await(() -> texts(grid).contains("京东自营电动牙刷"));
        assertFalse(texts(grid).contains("纯棉短袖T恤男夏季"));

        // Tapping the first row must start WebActivity with that product's JD page as the url
        // extra.
        grid.getChildAt(0).performClick();
        Intent web = nextStarted(jd);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://item.m.jd.com/product/730006.html", web.getStringExtra("url"));
    }

    @Test
    public void mallRebateListsTheMallsOfACategoryAndOpensOne() throws Exception {
        MallReturnActivity mall = open(MallReturnActivity.class, "4", "商城返利");
        // The main looper is idled once before polling, so work posted during setup has run.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> texts(mall.findViewById(R.id.mall_grid)).contains("天猫超市"));
        assertFalse(texts(mall.findViewById(R.id.mall_grid)).contains("携程旅行"));

        ((RecyclerView) mall.findViewById(R.id.recycler_classify)).getChildAt(1).performClick();
        GridView grid = (GridView) mall.findViewById(R.id.mall_grid);
        // Chip 1 replaces the first mall with the travel mall.
        await(() -> texts(grid).contains("携程旅行") && !texts(grid).contains("天猫超市"));
        // After the switch, item 0 is the travel mall, and its site must be the url extra.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("http://www.ctrip.example/", nextStarted(mall).getStringExtra("url"));

        // Recreating from the same intent must leave exactly one child in layout_fragm, so the
        // restored fragment and a new one do not both attach.
        ActivityController<MallReturnActivity> again = Robolectric.buildActivity(MallReturnActivity.class, mall.getIntent()).setup().recreate();
        assertEquals(1, ((ViewGroup) again.get().findViewById(R.id.layout_fragm)).getChildCount());
    }

    @Test
    public void couponListShowsTheCouponGoodsOfEachCategory() throws Exception {
        LingQuanGouActivity ling = start(LingQuanGouActivity.class, new Intent());
        View pages = ling.findViewById(R.id.vPager);
        // The pager keeps several category pages attached, so products from three categories
        // appear together.
        await(() -> texts(pages).contains("纯棉短袖T恤男夏季") && texts(pages).contains("保温杯316不锈钢大容量")
                && texts(pages).contains("京东自营电动牙刷"));
        // The tab strip must include the 数码 label, and the two remaining seeded products must
        // appear on no page.
        assertTrue(texts(ling.findViewById(R.id.tabs)).contains("数码"));
        assertFalse(texts(pages).contains("抽纸家用整箱24包"));
        assertFalse(texts(pages).contains("儿童益智积木玩具"));
    }

    @Test
    public void olderFilterScreenResetsAndReturnsTheSalesSort() {
        ScreenActivity screen = start(ScreenActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.keyword_edit)).setText("杯");
        screen.findViewById(R.id.selected_again).performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.keyword_edit)).getText().toString());

        ((EditText) screen.findViewById(R.id.keyword_edit)).setText("杯");
        ((RadioGroup) screen.findViewById(R.id.sreen_new_btn).getParent()).getChildAt(1).performClick();
        screen.findViewById(R.id.screened).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("杯", result.getStringExtra("keyword"));
        assertEquals("5", result.getStringExtra("sort"));
    }
}
