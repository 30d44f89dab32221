/*
 * Runs the splash screen on a first launch and on a later one, advancing the main looper by hand.
 * A first run saves the settings the backend sends, loads an https page in the web view and, after
 * two seconds, goes through the guide to the main screen while clearing the first-run flag. A
 * later run with a start picture shows the picture, counts down, opens the main screen and clears
 * the saved picture.
 */
package com.brivora.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.brivora.www.AppTest;
import com.brivora.www.MainActivity;
import com.brivora.www.R;
import com.brivora.www.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class SplashActivityTest extends AppTest {

    @Test
    public void firstRunSavesTheSettingsAndGoesThroughTheGuideToMain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SplashActivity splash = start(SplashActivity.class, new Intent());
        // pid is waited for because the settings arrive after start; the other prefs are checked
        // once it is set.
        await(() -> SPUtils.getPrefString(app, "pid", "").equals("mm_10001_20002_30003"));
        assertEquals("集分宝", SPUtils.getPrefString(app, "fanli_name", ""));
        assertEquals("400-800-1234", SPUtils.getPrefString(app, "service_phone", ""));
        assertTrue(shadowOf((WebView) splash.findViewById(R.id.webView)).getLastLoadedUrl().startsWith("https://"));

        // The two-second delay only passes when the looper is idled; the guide opens next because
        // the first-run flag has not yet been stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent guide = nextStarted(splash);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity guideScreen = start(GuideActivity.class, guide);
        guideScreen.findViewById(R.id.go).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(guideScreen).getComponent().getClassName());
        // Leaving the guide stores isFirstIn as false; the second test sets this by hand to skip
        // the guide.
        assertFalse(app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
    }

    @Test
    public void laterRunWithAStartPictureCountsDownThenOpensMain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the flag is in place before the splash screen reads it.
        app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        SPUtils.setPrefString(app, "start_img", "http://img.shop.example/start.png");
        SplashActivity splash = start(SplashActivity.class, new Intent());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the same two seconds, the start picture's frame fm shows instead of the guide.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.fm).getVisibility());
        // The countdown text starts at 3 and must have moved on.
        await(() -> !"3".equals(((android.widget.TextView) splash.findViewById(R.id.time)).getText().toString()));

        // Three more seconds end the countdown, open the main screen and clear the start_img pref.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals("", SPUtils.getPrefString(app, "start_img", ""));

        // 广告页倒计时未完就按返回：不再打开首页
        ActivityController<AdvertiseActivity> ad = Robolectric.buildActivity(AdvertiseActivity.class).setup();
        ad.get().onBackPressed();
        ad.pause().stop().destroy();
        // Four seconds is longer than the countdown, so a pending jump would have fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(nextStarted(ad.get()));
    }
}
