/*
 * Follows the message centre into the system notice list and then into one notice's detail. The
 * centre must list four categories with an unread count of 2 on the first. Opening that category
 * passes type 2, the list shows two notices and records user 1 as a reader of the first message,
 * and clicking a notice opens its title and text.
 */
package com.brivora.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brivora.www.AppTest;
import com.brivora.www.R;

import org.junit.Test;

public class MessageActivityTest extends AppTest {

    @Test
    public void theMessageCentreOpensSystemNoticesAndAMessagesDetail() throws Exception {
        login("tk13812345678");
        MessageActivity centre = start(MessageActivity.class, new Intent());
        ListView rows = (ListView) centre.findViewById(R.id.sys_msg_list);
        await(() -> rows.getAdapter() != null);
        assertEquals(4, rows.getAdapter().getCount());
        // Rows are built straight from the adapter, so their views can be read without laying out
        // the list.
        TextView unread = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.new_num);
        assertEquals("2", unread.getText().toString());

        // The built row itself is clicked, so the row view needs its own click handling; the
        // list's item click is never fired.
        rows.getAdapter().getView(0, null, rows).performClick();
        Intent notices = nextStarted(centre);
        assertEquals("2", notices.getStringExtra("type"));
        SystemMsgActivity list = start(SystemMsgActivity.class, notices);
        ListView msgs = (ListView) list.findViewById(R.id.sys_msg_list);
        await(() -> msgs.getAdapter() != null);
        assertEquals("系统通知", ((TextView) list.findViewById(R.id.title)).getText().toString());
        assertEquals(2, msgs.getAdapter().getCount());
        // Just opening the list must record user 1 as a reader of the first message.
        assertTrue(backend.data.getJSONArray("messages").getJSONObject(0).getJSONArray("read").contains("1"));

        msgs.getAdapter().getView(0, null, msgs).performClick();
        SysMsgDetailActivity detail = start(SysMsgDetailActivity.class, nextStarted(list));
        assertEquals("提现规则调整", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("自5月10日起，单笔提现满1元即可申请，1个工作日内到账。", ((TextView) detail.findViewById(R.id.detail)).getText().toString());
    }
}
