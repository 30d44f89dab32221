/*
 * Checks the feedback screen against the backend's stored data. Empty and blank-only text are
 * refused with a toast and leave the feedback array empty. Real text is stored under the logged-in
 * user and clears the box, and a reply that is not JSON shows a data-error toast.
 */
package com.brivora.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.brivora.www.AppTest;
import com.brivora.www.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyFeedbackActivityTest extends AppTest {

    @Test
    public void feedbackIsStoredAndAnEmptyOneRefused() throws Exception {
        login("tk13812345678");
        MyFeedbackActivity screen = start(MyFeedbackActivity.class, new Intent());
        EditText box = (EditText) screen.findViewById(R.id.feedback);
        // The array is fetched once, before any click, and the later checks read this same object,
        // so they rely on it showing what the backend adds afterwards.
        JSONArray stored = backend.data.getJSONArray("feedback");
        screen.findViewById(R.id.ok).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

        box.setText("   ");
        screen.findViewById(R.id.ok).performClick();
        // Blank-only text still reaches api/setideasBox; waiting for that call makes sure its
        // reply was handled before checking that nothing was stored.
        awaitCall("api/setideasBox");
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(stored.isEmpty());

        box.setText("希望多一些母婴商品");
        screen.findViewById(R.id.ok).performClick();
        // An emptied box is the sign that the save went through.
        await(() -> box.getText().toString().isEmpty());
        assertEquals("希望多一些母婴商品", stored.getJSONObject(0).getString("content"));
        assertEquals("1", stored.getJSONObject(0).getString("uid"));
        assertTrue(backend.calls.stream().allMatch(c -> c.https));

        screen.onAccessComplete(true, "<html>502 Bad Gateway</html>", null, "");
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
    }
}
