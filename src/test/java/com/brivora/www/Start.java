/*
 * Launches the app from SplashActivity as a phone would and saves a screenshot of each screen
 * reached. It waits until the pid preference is set, then advances the main-looper clock one
 * second at a time for up to 60 seconds. Each time the current screen starts an activity, that
 * activity is built from the intent, its requests are allowed to settle, and it is captured. On
 * GuideActivity its go button is pressed, and reaching MainActivity ends the run.
 */
package com.brivora.www;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brivora.www.ui.GuideActivity;
import com.brivora.www.ui.SplashActivity;
import com.brivora.www.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * 启动运行（不是测试）：像手机一样从启动页打开应用，首次运行经过引导页到主界面，
 * 每到一个界面就存一张 PNG 到 target/screens/。见 README 的启动命令。
 */
public class Start extends AppTest {

    @Test
    public void run() throws Exception {
        Activity screen = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        screenshot(screen, "1-splash");
        await(() -> !SPUtils.getPrefString(RuntimeEnvironment.getApplication(), "pid", "").equals(""));
        for (int n = 2, seconds = 0; seconds < 60; seconds++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = nextStarted(screen);
            if (next == null) continue;
            // The class is loaded by name from the started intent's component, so whichever
            // activity the flow starts can be followed.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            awaitNetwork();
            screenshot(screen, n++ + "-" + screen.getClass().getSimpleName());
            if (screen instanceof GuideActivity) {
                screen.findViewById(R.id.go).performClick();
            } else if (screen instanceof MainActivity) {
                return;
            }
        }
        // Reached only when 60 simulated seconds pass without MainActivity appearing.
        fail("时钟走了 60 秒还没有到主界面");
    }

    /** 让界面的请求都应答完。 */
    private void awaitNetwork() throws InterruptedException {
        // settle repeats until a pass adds no new call. Starting at -1 forces at least one pass
        // even when no call was recorded.
        int seen = -1;
        while (seen != backend.calls.size()) {
            seen = backend.calls.size();
            settle();
        }
    }
}
