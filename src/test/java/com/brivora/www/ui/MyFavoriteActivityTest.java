/*
 * Checks the heart on home rows and the favourites screen. Two likes and then one unlike leave
 * only goods 1 stored, and the favourites list shows it. Deleting it through the confirm popup
 * empties both the backend list and the screen. With no one logged in, the heart shows a login
 * prompt whose ok opens the login screen and sends nothing.
 */
package com.brivora.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brivora.www.AppTest;
import com.brivora.www.MainActivity;
import com.brivora.www.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MyFavoriteActivityTest extends AppTest {

    @Test
    public void heartAddsAndRemovesFavouritesThatTheScreenListsAndDeletes() throws Exception {
        login("tk13812345678");
        JSONArray likes = backend.data.getJSONArray("likes");
        MainActivity main = home();
        row(main, 0).findViewById(R.id.is_like).performClick();
        row(main, 1).findViewById(R.id.is_like).performClick();
        await(() -> likes.size() == 2);
        // A second click on the same heart removes that like, leaving only the first row's goods.
        row(main, 1).findViewById(R.id.is_like).performClick();
        await(() -> likes.size() == 1);
        assertEquals("1", likes.getJSONObject(0).getString("goodsid"));

        MyFavoriteActivity screen = start(MyFavoriteActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.favorite_list);
        await(() -> list.getChildCount() == 1);
        assertEquals("纯棉短袖T恤男夏季", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        list.getChildAt(0).findViewById(R.id.delete).performClick();
        // The delete waits for confirmation in the latest popup; its ok button sends the request.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.ok).performClick();
        await(() -> likes.isEmpty() && list.getChildCount() == 0);
        // Both the add and the delete calls must have gone over https.
        assertTrue(https("api/(add|delete)mylike"));
    }

    @Test
    public void loggedOutHeartOffersLoginAndAddsNothing() throws Exception {
        MainActivity main = home();
        // Calls are counted first, so the test can show that the heart and the prompt send
        // nothing.
        int calls = backend.calls.size();
        row(main, 0).findViewById(R.id.is_like).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("添加到我的喜欢需要登录，是否立即登录？", ((TextView) pop.findViewById(R.id.pop_title)).getText().toString());
        pop.findViewById(R.id.ok).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals(calls, backend.calls.size());

        // With the backend stopped, the favourites screen gets an idle scroll event with a null
        // view; the test only needs this to return without throwing.
        backend.stop();
        start(MyFavoriteActivity.class, new Intent()).onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
