/*
 * Covers searching, from the search tab on the main screen to the results screen. The main-screen
 * test checks that hot words and the typed keyword are passed on as extras. The results tests seed
 * thirty extra goods with addSocks, then check that list and grid stay in step, paging, like
 * toggling, sort orders, the coupon switch and the price and shop filter. Two more check that an
 * empty keyword is refused and that type "1" opens a web search page instead of listing goods.
 */
package com.brivora.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brivora.www.AppTest;
import com.brivora.www.MainActivity;
import com.brivora.www.R;
import com.brivora.www.enty.SearchList;
import com.brivora.www.fragment.TaobaoReturnFragment;
import com.brivora.www.utils.ActivityJump;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends AppTest {

    /** 加 30 件“纯棉袜子 i”：销量 i*10，返利 30-i，价格 10+i，i%5==4 的没有券，i 被 3 整除是天猫。 */
    private void addSocks() {
        for (int i = 0; i < 30; i++) {
            // Each sock is a copy of the first seeded good, so any field not set below keeps that
            // good's value; the ids run from 100 to 129.
            JSONObject sock = (JSONObject) backend.data.getJSONArray("goods").getJSONObject(0).clone();
            sock.put("id", "" + (100 + i));
            sock.put("goods_title", "纯棉袜子 " + i);
            sock.put("goods_sales", "" + i * 10);
            sock.put("fcommission", "" + (30 - i));
            sock.put("goods_price", "" + (10 + i));
            // Socks 4, 9, 14, 19, 24 and 29 get yhq "0", meaning no coupon.
            sock.put("yhq", i % 5 == 4 ? "0" : "1");
            // Socks 0, 3, 6 and so on up to 27 get shop_id "2", and these are the ones the
            // only_tmall filter keeps later.
            sock.put("shop_id", i % 3 == 0 ? "2" : "1");
            backend.data.getJSONArray("goods").add(sock);
        }
    }

    /** 搜索标签页打开搜索页时带的 extras。 */
    private static Intent searchIntent(String key, String type) {
        return new Intent().putExtra("temp", "1").putExtra("cid", "").putExtra("title", key)
                .putExtra("keyword", key).putExtra("type", type);
    }

    private static String first(AdapterView<?> view) {
        // Reads the title at position 0 from either the list or the grid, since both hold
        // SearchList items.
        return ((SearchList) view.getItemAtPosition(0)).getGoods_title();
    }

    @Test
    public void theSearchTabSendsAHotWordOrTheTypedKeywordToTheSearchScreen() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        // Code "1" switches the main screen to its search tab, which then loads its hot words from
        // api/getkeyword.
        ActivityJump.getUIIdentifier(main, "1", "", "");
        awaitCall("api/getkeyword");
        assertTrue(MainActivity.tab_search.isChecked());
        // Slot 3 of the main screen's fragments holds the search tab, and it must be the visible
        // one.
        assertTrue(MainActivity.fragments[3] instanceof TaobaoReturnFragment && MainActivity.fragments[3].isVisible());
        GridView hot = (GridView) main.findViewById(R.id.hot_search);
        assertEquals(6, hot.getCount());

        // Position 1 of the hot grid is 保温杯 in the backend's keywords.
        hot.performItemClick(null, 1, 1);
        Intent sent = nextStarted(main);
        assertEquals(SearchActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("保温杯", sent.getStringExtra("keyword"));

        main.findViewById(R.id.search).performClick();
        assertEquals("请输入您要搜索的商品标题", ShadowToast.getTextOfLatestToast());
        // An empty search starts no screen.
        assertNull(nextStarted(main));
        ((EditText) main.findViewById(R.id.taobao_tv)).setText("袜子");
        main.findViewById(R.id.search).performClick();
        sent = nextStarted(main);
        assertEquals("袜子", sent.getStringExtra("title"));
        // The typed keyword goes out as title, and type is "2".
        assertEquals("2", sent.getStringExtra("type"));
    }

    @Test
    public void aKeywordListsTheMatchingGoodsInBothViewsAndLoadsTheNextPage() throws Exception {
        login("tk13812345678");
        addSocks();
        // cid "男" is added on top of the usual extras.
        SearchActivity search = start(SearchActivity.class, searchIntent("袜子", "2").putExtra("cid", "男"));
        ListView list = (ListView) search.findViewById(R.id.search_list);
        GridView grid = (GridView) search.findViewById(R.id.search_grid);
        awaitCall("atbapi/getgoods");
        // The screen already searched on start; clicking search loads again, and list and grid
        // both reach 21 rows from the same results.
        search.findViewById(R.id.search).performClick();
        await(() -> list.getCount() == 21);
        assertEquals(21, grid.getCount());
        assertEquals("纯棉袜子 0", first(grid));

        // Selecting row 20 and then reporting an idle scroll is what makes the screen ask for the
        // next page.
        list.setSelection(20);
        await(() -> list.getLastVisiblePosition() == 20);
        search.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> list.getCount() == 24);
        assertEquals(24, grid.getCount());
        // The next page was requested with page_no "2".
        assertTrue(backend.calls.stream().anyMatch(c -> "2".equals(c.params.get("page_no"))));

        search.findViewById(R.id.change_view).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // The first grid item's like mark is clicked twice, which ends in a deletemylike call;
        // both like calls must go over https.
        for (int i = 0; i < 2; i++) grid.getAdapter().getView(0, null, grid).findViewById(R.id.is_like).performClick();
        awaitCall("api/deletemylike");
        assertTrue(https("api/(add|delete)mylike"));
    }

    @Test
    public void sortCouponSwitchAndFilterChangeTheList() throws Exception {
        addSocks();
        SearchActivity search = start(SearchActivity.class, searchIntent("袜子", "2"));
        ListView list = (ListView) search.findViewById(R.id.search_list);
        // At first only goods with a coupon are listed, so sock 4 (yhq "0") is missing.
        await(() -> list.getCount() == 21);
        search.findViewById(R.id.popular).performClick();
        // By popularity, sock 29 sells the most (290) but has no coupon, so sock 28 (280) comes
        // first.
        await(() -> first(list).equals("纯棉袜子 28"));
        search.findViewById(R.id.fanli).performClick();
        // By rebate, sock 0 (30) comes first. Positions 0 to 3 hold socks 0 to 3, and position 4
        // holds sock 5 because sock 4 is left out.
        await(() -> first(list).equals("纯棉袜子 0"));
        assertEquals("纯棉袜子 5", ((SearchList) list.getItemAtPosition(4)).getGoods_title());
        // Six more goods, at indexes 36 to 41 of the backend's array, lose their coupon before the
        // next reload.
        for (int i = 0; i < 6; i++) backend.data.getJSONArray("goods").getJSONObject(36 + i).put("yhq", "0");
        search.findViewById(R.id.all).performClick();
        // Reloading through all drops the count from 21 to 19.
        await(() -> list.getCount() == 19);
        search.findViewById(R.id.cb).performClick();
        // cb turns the coupon-only rule off, so sock 4 is back at position 4 and the count returns
        // to 21.
        await(() -> list.getCount() == 21);
        assertEquals("纯棉袜子 4", ((SearchList) list.getItemAtPosition(4)).getGoods_title());

        search.findViewById(R.id.pop_select).performClick();
        View pop = search.popWindow.getContentView();
        ((EditText) pop.findViewById(R.id.price1)).setText("20");
        ((EditText) pop.findViewById(R.id.price2)).setText("25");
        ((CheckBox) pop.findViewById(R.id.only_tmall)).setChecked(true);
        pop.findViewById(R.id.ok).performClick();
        // Price 20 to 25 means socks 10 to 15 (price 10+i). Keeping only shop_id "2" leaves i
        // divisible by 3, so socks 12 and 15 remain, with sock 12 listed first.
        await(() -> list.getCount() == 2);
        assertEquals("纯棉袜子 12", first(list));
        assertEquals("天猫", ((SearchList) list.getItemAtPosition(1)).getShop_type());
    }

    @Test
    public void anEmptyKeywordIsRefusedAndAHotWordSearches() throws Exception {
        SearchActivity search = start(SearchActivity.class, new Intent().putExtra("temp", "0")
                .putExtra("title", "").putExtra("type", "2").putExtra("cid", ""));
        GridView hot = (GridView) search.findViewById(R.id.hot_grid);
        // This call gets a null view before any results exist; the test only goes on if it returns
        // normally.
        search.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> hot.getCount() == 6);
        search.findViewById(R.id.search).performClick();
        assertEquals("搜索关键字不能为空", ShadowToast.getTextOfLatestToast());
        // The refused search must make no atbapi/getgoods call at all.
        assertFalse(backend.calls.stream().anyMatch(c -> c.key.equals("atbapi/getgoods")));

        // Hot word 0 runs a search that matches a single seeded good.
        hot.performItemClick(null, 0, 0);
        ListView list = (ListView) search.findViewById(R.id.search_list);
        await(() -> list.getCount() == 1);
        assertEquals("纯棉短袖T恤男夏季", first(list));
        // The results layout becomes visible once a hot word has searched.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_list_ly).getVisibility());
    }

    @Test
    public void anotherTypeOpensTheTaobaoSearchPage() throws Exception {
        SearchActivity search = start(SearchActivity.class, searchIntent("", "1"));
        ((EditText) search.findViewById(R.id.search_tv)).setText("积木");
        search.findViewById(R.id.search).performClick();
        // Type "1" lists no goods: the typed text goes to api/gettaobaoUrl, and the answer opens a
        // web screen.
        awaitCall("api/gettaobaoUrl");
        Intent web = nextStarted(search);
        assertEquals(WebTaobaoActivity.class.getName(), web.getComponent().getClassName());
        // The typed keyword appears in the q parameter in its UTF-8 percent-encoding.
        assertEquals("https://s.m.taobao.com/h5?q=%E7%A7%AF%E6%9C%A8", web.getStringExtra("url"));
    }
}
