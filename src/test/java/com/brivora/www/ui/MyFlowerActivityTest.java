/*
 * Opens the flower screen for another user (type "1") and checks three things: the title is built
 * from the nickname, the received count gets its unit suffix, and the help icon opens the web
 * screen on the helper page.
 */
package com.brivora.www.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.brivora.www.AppTest;
import com.brivora.www.R;

import org.junit.Test;

public class MyFlowerActivityTest extends AppTest {

    @Test
    public void anotherUsersFlowersShowTheirCountsAndTheHelpPage() {
        Intent intent = new Intent().putExtra("type", "1").putExtra("nickname", "阿拉")
                .putExtra("my_flower", "5").putExtra("get_flower", "12");
        MyFlowerActivity screen = start(MyFlowerActivity.class, intent);
        assertEquals("阿拉的鲜花", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // get_flower "12" is shown as "12朵"; my_flower is passed in but not checked.
        assertEquals("12朵", ((TextView) screen.findViewById(R.id.get_flower)).getText().toString());

        screen.findViewById(R.id.help_img).performClick();
        Intent help = nextStarted(screen);
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("http://www.app-server.example/?mod=wap&act=help&ctrl=helper", help.getStringExtra("url"));
    }
}
