/*
 * Logs in, opens the me tab and waits for the nickname. It checks that user info came over https
 * and that two preferences were stored. It then taps each of the 18 menu positions and compares
 * the started activity with a table indexed by type: one position must switch to the search tab
 * instead, and some positions must carry specific URLs.
 */
package com.brivora.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.brivora.www.AppTest;
import com.brivora.www.MainActivity;
import com.brivora.www.R;
import com.brivora.www.utils.SPUtils;

import org.junit.Test;

public class MeFragmentTest extends AppTest {

    @Test
    public void meTabShowsTheUserAndEachMenuTypeOpensItsScreen() throws Exception {
        login("tk13812345678");
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_me).performClick();
        await(() -> main.findViewById(R.id.me_grid) != null && ((GridView) main.findViewById(R.id.me_grid)).getAdapter() != null
                && ((TextView) main.findViewById(R.id.nick)).getText().toString().equals("小布"));
        GridView grid = (GridView) main.findViewById(R.id.me_grid);
        assertTrue(backend.calls.stream().anyMatch(c -> c.key.equals("api/getUserInfo") && c.https));
        // zztx and tg_pid are joined with a space and must both be stored by the time the nickname
        // shows.
        assertEquals("0 mm_10001_20002_40001", SPUtils.getPrefString(main, "zztx", "") + " " + SPUtils.getPrefString(main, "tg_pid", ""));

        String web = "ui.WebActivity";
        // The index is the menu type. Names are relative to com.brivora.www, and null marks type
        // 10, which starts nothing and selects the search tab.
        String[] screens = {web, "ui.BillActivity", web, web, web, "ui.MyFavoriteActivity", "distrube.DistributionActivity",
                web, "ui.newinvite.InviteActivity", "ui.HisBabyActivity", null, "ui.ServiceActivity", web, web,
                "ui.agent.AgentActivity", "ui.vip.MyVipActivity", "ui.ShakeHisActivity", web};
        for (int type = 0; type < screens.length; type++) {
            // Each row is built by getView with no recycled view and clicked directly, so every
            // position is tested whatever the grid has laid out.
            grid.getAdapter().getView(type, null, grid).performClick();
            Intent next = nextStarted(main);
            if (screens[type] == null) {
                assertNull(next);
                assertTrue(MainActivity.tab_search.isChecked());
            } else {
                assertEquals("type " + type, "com.brivora.www." + screens[type], next.getComponent().getClassName());
            }
            // Types 13 and 17 must open an https shop URL. Type 2 must open the exact sign page.
            if (type == 13 || type == 17) {
                assertTrue(next.getStringExtra("url").startsWith("https://www.shop.example/?mod=wap&act="));
            }
            if (type == 2) {
                assertEquals("http://www.shop.example/?mod=wap&act=sign&ctrl=index", next.getStringExtra("url"));
            }
        }
    }
}
