/*
 * Runs the order fragments inside a bare host activity against the test backend. The parent
 * fragment's three child tabs must each show only the settlement states of their kind. The
 * unsettled tab's scroll-to-end paging is then driven by hand through its scroll listener. The
 * picker activity must return the chosen settled order as its result, and the tutorial fragment
 * must load the course page. host and list are the shared helpers that attach a fragment and reach
 * its order list.
 */
package com.brivora.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brivora.www.AppTest;
import com.brivora.www.R;
import com.brivora.www.ui.TaobaoOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class TaobaoOrderFragmentTest extends AppTest {

    @Test
    public void eachOrderTabShowsItsStatus() throws Exception {
        login("tk13812345678");
        // The tabs are child fragments of the hosted fragment, so they are read from its child
        // manager, not the activity's.
        FragmentManager tabs = host(new TaobaoOrderFragment()).getChildFragmentManager();
        // The tabs fill asynchronously, and getFragments can be null before any child is added, so
        // the wait covers both the count and every tab's adapter.
        await(() -> tabs.getFragments() != null && tabs.getFragments().size() == 3
                && tabs.getFragments().stream().allMatch(f -> list(f).getAdapter() != null));
        for (Fragment tab : tabs.getFragments()) {
            List<String> shown = new ArrayList<>();
            ListAdapter adapter = list(tab).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Rows are built straight from the adapter with no convertView, so every row is
                // checked whether or not it would be on screen; rows without a status view are
                // skipped.
                TextView status = (TextView) adapter.getView(i, null, list(tab)).findViewById(R.id.status);
                if (status != null) shown.add(status.getText().toString());
            }
            // The seeded data has one settled and two unsettled orders: the settled tab sees one,
            // the all tab sees all three in that order, and the remaining tab sees only the two
            // unsettled.
            if (tab instanceof TaoBaoGivedFragment) assertEquals(Arrays.asList("已结算"), shown);
            else if (tab instanceof TaoBaoAllFragment) assertEquals(Arrays.asList("未结算", "未结算", "已结算"), shown);
            else assertEquals(Arrays.asList("未结算", "未结算"), shown);
        }

        // 未结算 22 笔：下一页失败后再到底取第 2 页，连着两次到底只取一次，最后一页之后不再取
        JSONArray orders = backend.data.getJSONArray("orders");
        // Twenty copies of the first order bring the unsettled list to 22, which needs a second
        // page.
        for (int i = 0; i < 20; i++) orders.add(orders.get(0));
        ListView wait = list(host(new TaoBaoWaitgiveFragment()));
        await(() -> wait.getAdapter() != null);
        AbsListView.OnScrollListener scroll = shadowOf(wait).getOnScrollListener();
        // Laying the list out very tall brings its last row into view; the idle scroll state is
        // what makes the list check for a next page.
        Runnable end = () -> {
            wait.layout(0, 0, 1080, 100000);
            scroll.onScrollStateChanged(wait, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        };
        // Without the orders data the next-page request fails; the toast shows the failure was
        // handled before paging goes on.
        backend.data.remove("orders");
        end.run();
        await(() -> ShadowToast.shownToastCount() > 0);
        backend.data.put("orders", orders);
        // Calls are counted from here, so only the requests made after the failure are checked.
        int n = backend.calls.size();
        // Two end signals in a row, the second while the first is still loading, must still
        // produce a single request.
        end.run();
        end.run();
        await(() -> wait.getAdapter().getCount() == 22);
        // With all 22 rows loaded, one more end signal must fetch nothing; the pause gives any
        // stray request time to reach the backend.
        end.run();
        Thread.sleep(500);
        // Exactly one request, for page 2, follows the failure: the failed page is asked for again
        // and no page 3 is requested.
        assertEquals(Arrays.asList("2"), backend.calls.subList(n, backend.calls.size()).stream().map(c -> c.params.get("p")).collect(Collectors.toList()));
    }

    @Test
    public void thePickerReturnsTheChosenSettledOrder() throws Exception {
        login("tk13812345678");
        // Only the settled order is offered; clicking it must set result code 2 with its number
        // and jifen value as extras.
        TaobaoOrderActivity picker = start(TaobaoOrderActivity.class, new Intent());
        ListView list = (ListView) picker.findViewById(R.id.taobao_list);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(2, shadowOf(picker).getResultCode());
        assertEquals("3301000000000003", shadowOf(picker).getResultIntent().getStringExtra("oid"));
        assertEquals("1.60", shadowOf(picker).getResultIntent().getStringExtra("jifen"));
    }

    @Test
    public void theTutorialLoadsTheCoursePage() {
        // Hosting alone is enough, because the page is loaded while the fragment's view is
        // created.
        WebView web = (WebView) host(new TaoBaoStudyFragment()).getView().findViewById(R.id.main_web);
        assertEquals("http://www.mall-app.example/?mod=wap&act=help&ctrl=course", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Each call builds a fresh, fully set-up FragmentActivity; commitNow attaches the fragment
     * synchronously, so getView is non-null when this returns.
     */
    private static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * The tabs and the standalone waiting-order fragment all use the order_list id.
     */
    private static ListView list(Fragment tab) {
        return (ListView) tab.getView().findViewById(R.id.order_list);
    }
}
