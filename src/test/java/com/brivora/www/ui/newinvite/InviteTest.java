/*
 * Checks the invite screen from a loaded state: open() logs in, turns on the
 * app_invitation_list_onoff pref and waits for the yqFriend call. Shares are read back from
 * ShareAction.last, where the share stub keeps the last share instead of sending it.
 */
package com.brivora.www.ui.newinvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivora.www.AppTest;
import com.brivora.www.R;
import com.brivora.www.utils.SPUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 邀请好友：统计、排行、分享邀请链接，规则页。 */
public class InviteTest extends AppTest {

    private InviteActivity open() throws Exception {
        login("tk13812345678");
        // Set before start, so the flag is already in place whenever the screen reads it.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "app_invitation_list_onoff", "1");
        InviteActivity screen = start(InviteActivity.class, new Intent());
        awaitCall("mlt/xrfl/yqFriend");
        return screen;
    }

    @Test
    public void showsMyInvitesAndTheRankingAndSharesMyLink() throws Exception {
        InviteActivity screen = open();
        assertEquals("1", text(screen, R.id.invite_frend_num));
        assertEquals("2.00", text(screen, R.id.invite_fan_price));
        ListView rank = (ListView) screen.findViewById(R.id.rank_listview);
        assertEquals(1, rank.getAdapter().getCount());
        assertEquals("小布", ((InviteRank) rank.getAdapter().getItem(0)).getNickname());

        screen.findViewById(R.id.invite_btn).performClick();
        // The invite button opens a popup, and its wechat_friend item must share the invite link
        // to WEIXIN.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wechat_friend).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.platform);
        assertEquals("http://www.app-host.example/?mod=new_share&act=invite_friend&ctrl=new_packet&tgid=1001", ShareAction.last.targetUrl);

        // A second screen is taken through its whole lifecycle to destroyed, and then its
        // mRunnable runs on its own thread.
        Thread shaking = new Thread(Robolectric.buildActivity(InviteActivity.class, new Intent()).setup().pause().stop().destroy().get().mRunnable);
        shaking.start();
        shaking.join(6000);
        // The runnable must end within six seconds once the screen is gone, rather than keep
        // running.
        assertFalse(shaking.isAlive());
    }

    @Test
    public void theRulesShareTheLinkOnlyWhenGivenOne() throws Exception {
        InviteActivity screen = open();
        screen.findViewById(R.id.image_help).performClick();
        InviteRulsActiivty help = start(InviteRulsActiivty.class, nextStarted(screen));
        // Opened from the help icon, the rules screen hides its share button.
        assertEquals(View.GONE, help.findViewById(R.id.invite_btn).getVisibility());

        screen.findViewById(R.id.ll_look).performClick();
        InviteRulsActiivty rules = start(InviteRulsActiivty.class, nextStarted(screen));
        rules.findViewById(R.id.invite_btn).performClick();
        // Opened from ll_look, the button shares the rules image together with the same invite
        // link.
        assertEquals("http://img.shop.example/invite_rule.png", ShareAction.last.image.url);
        assertEquals("http://www.app-host.example/?mod=new_share&act=invite_friend&ctrl=new_packet&tgid=1001", ShareAction.last.targetUrl);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
