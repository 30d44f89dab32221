/*
 * Opens goods from the home screen so that the backend records footprints, then reads the
 * footprint screen. Each item must appear once, newest first. A row's store label must be hidden
 * when its goods has no shop and shown again when that row view is reused for goods that has one.
 */
package com.brivora.www.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivora.www.AppTest;
import com.brivora.www.MainActivity;
import com.brivora.www.R;

import org.junit.Test;

public class HisBabyActivityTest extends AppTest {

    @Test
    public void footprintsListWhatWasOpenedLastFirst() throws Exception {
        login("tk13812345678");
        MainActivity main = home();
        for (int cid : new int[]{2, 1, 2}) { // 分类 2 的第 1 件保温杯，分类 1 的第 4 件卫衣（没有券）
            category(main, cid);
            row(main, cid == 1 ? 3 : 0).findViewById(R.id.ly).performClick();
        }
        // Three opens give three footprint records, though only two different items.
        await(() -> backend.data.getJSONArray("foot").size() == 3);

        HisBabyActivity screen = start(HisBabyActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.his_list);
        // Two rows means the repeated item appears once; it was opened last, so it comes first.
        await(() -> list.getChildCount() == 2);
        assertEquals("保温杯316不锈钢大容量", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("来自：天猫", ((TextView) list.getChildAt(0).findViewById(R.id.store)).getText().toString());
        assertEquals("宽松连帽卫衣", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals("6.78", nextStarted(screen).getStringExtra("return_price"));

        backend.data.getJSONArray("goods").getJSONObject(8).remove("shop_id"); // 卫衣没有店铺
        backend.calls.clear();
        // Reopening the screen reloads the footprints after the goods change, and clicking the row
        // above recorded a fresh footprint.
        screen = start(HisBabyActivity.class, new Intent());
        awaitCall("api/getfootmark");
        ListView again = (ListView) screen.findViewById(R.id.his_list);
        assertEquals(View.GONE, again.getChildAt(0).findViewById(R.id.store).getVisibility()); // 刚打开的卫衣在最前
        // Passing the shopless row as convertView for the next row checks that the adapter sets
        // the store label back to visible instead of keeping the reused view's GONE.
        View reused = again.getAdapter().getView(1, again.getChildAt(0), again);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.store).getVisibility());
    }
}
