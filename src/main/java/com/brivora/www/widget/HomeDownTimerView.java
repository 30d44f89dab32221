/*
 * Counts down whole seconds in a text view, shown as hours:minutes:seconds. setTime loads and
 * displays the total, and start schedules a tick once per second until zero.
 */
package com.brivora.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/** 首页"今日必抢"的倒计时：时:分:秒，每秒减一，到零停止 */
public class HomeDownTimerView extends TextView {
    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (seconds > 0) {
                seconds--;
                show();
                postDelayed(this, 1000);
            }
        }
    };

    public HomeDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int h, int m, int s) {
        seconds = h * 3600 + m * 60 + s;
        show();
    }

    public void start() {
        // Dropping any pending tick first keeps a single one-second chain running.
        removeCallbacks(tick);
        postDelayed(tick, 1000);
    }

    private void show() {
        // 3725 seconds shows as 01:02:05.
        setText(String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
