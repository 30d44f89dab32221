/*
 * Opens the FAQ screen without extras and waits for its list to be filled from the backend. It
 * then checks that three entries arrive and that the third row shows its question and answer text.
 */
package com.brivora.www.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivora.www.AppTest;
import com.brivora.www.R;

import org.junit.Test;

public class QuestionActivityTest extends AppTest {

    @Test
    public void theFaqListsTheQuestionsOfItsType() throws Exception {
        QuestionActivity screen = start(QuestionActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.question_list);
        await(() -> list.getAdapter() != null);
        // Three questions of the listed type come back.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("支付宝可以改吗？", ((TextView) row.findViewById(R.id.question)).getText().toString());
        assertEquals("支付宝账号只能绑定一次，如要更改请联系客服。", ((TextView) row.findViewById(R.id.answer)).getText().toString());
    }
}
