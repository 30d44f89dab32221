/*
 * Tests the home tab of MainActivity: category paging, icon and tile codes, tab restore after
 * recreation, and the update popup. Choosing a category must fill the list and request page 2 at
 * the bottom. Icon tiles and the footprint entry must open their URLs or switch tabs. A recreated
 * activity must show a single fragment. A newer version from the backend must bring up the update
 * popup. Assertions combine adapter counts and row titles with the parameters of recorded calls,
 * and read MainActivity's static fragments array and tab_search directly for tab state.
 */
package com.brivora.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivora.www.AppTest;
import com.brivora.www.MainActivity;
import com.brivora.www.R;
import com.brivora.www.backend.Backend;
import com.brivora.www.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class HomeFragmentTest extends AppTest {

    @Test
    public void aChosenCategoryListsItsGoodsAndTheNextPageLoadsAtTheBottom() throws Exception {
        MainActivity main = home();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler);
        category(main, 2);
        // Category 2 holds 3 items. Row titles begin with two ideographic spaces, which the
        // expected string keeps.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("2", backend.calls.get(backend.calls.size() - 1).params.get("cid"));
        assertEquals("　　保温杯316不锈钢大容量", ((TextView) row(main, 0).findViewById(R.id.title)).getText().toString());
        category(main, 1);
        // Category 1 fills 22 items. Scrolling to 21, the last position, and flinging asks for
        // page 2, which adds 3 items to reach 25.
        await(() -> list.getAdapter().getItemCount() == 22);
        assertEquals("　　纯棉短袖T恤男夏季", ((TextView) row(main, 0).findViewById(R.id.title)).getText().toString());

        list.scrollToPosition(21);
        shadowOf(Looper.getMainLooper()).idle();
        list.fling(0, 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        await(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("2", backend.calls.get(backend.calls.size() - 1).params.get("p"));
        assertEquals("1", backend.calls.get(backend.calls.size() - 1).params.get("cid"));
        // Goods requests in this test carry a token parameter, and every one must use https.
        assertTrue(backend.calls.stream().filter(c -> c.params.containsKey("token") && c.key.equals("api/getgoods")).allMatch(c -> c.https));
    }

    @Test
    public void iconAndTileCodesOpenTheirScreens() throws Exception {
        MainActivity main = home();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Pager child 0 is a GridView that must have its 10 icons laid out before any is clicked.
        await(() -> pager.getAdapter() != null && ((GridView) pager.getChildAt(0)).getChildCount() == 10);
        GridView icons = (GridView) pager.getChildAt(0);

        icons.getChildAt(0).performClick();
        Intent web = nextStarted(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.shop.example/?mod=wap&act=sign", web.getStringExtra("url"));

        awaitCall("api/gettuwen");
        main.findViewById(R.id.ll_foot).performClick();
        // The footprint entry opens the shop's footprint page in a web screen.
        assertEquals("http://www.shop.example/?mod=wap&act=user&ctrl=foot", nextStarted(main).getStringExtra("url"));

        // Icon 1 switches to the search tab: fragment 0 hides, and fragment 3 is added and shown.
        // Back then returns to fragment 0.
        icons.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.tab_search.isChecked());
        assertTrue(MainActivity.fragments[0].isHidden());
        assertTrue(MainActivity.fragments[3].isAdded() && !MainActivity.fragments[3].isHidden());
        main.onBackPressed();
        assertTrue(MainActivity.fragments[3].isHidden() && MainActivity.fragments[0].isVisible());
    }

    @Test
    public void aRecreatedMainShowsItsTabOnce() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_me).performClick();
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = main.get().getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).collect(Collectors.toList());
        // After tab_me is chosen and the activity is recreated, exactly one fragment is visible,
        // and it is fragments[4].
        assertEquals(Collections.singletonList(MainActivity.fragments[4]), shown);
    }

    @Test
    public void aNewerVersionShowsTheUpdatePopup() throws Exception {
        // The seeded version is raised to 2, while the app sends version 1 in its check.
        backend.data.getJSONObject("version").put("version", "2");
        home();
        awaitCall("api/checkversion");
        ListView changes = null;
        // The popup's list lives in a window of its own, so every window root is searched. The
        // last root holding update_list wins.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View found = WindowManagerGlobal.getInstance().getRootView(name).findViewById(R.id.update_list);
            if (found != null) changes = (ListView) found;
        }
        assertEquals(3, changes.getAdapter().getCount());
        Backend.Call check = backend.calls.stream().filter(c -> c.key.equals("api/checkversion")).findFirst().get();
        assertEquals("1", check.params.get("version"));
        assertTrue(check.https);
    }
}
