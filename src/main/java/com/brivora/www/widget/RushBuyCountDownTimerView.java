/*
 * Shows the remaining seconds as days plus hh:mm:ss, or an ended message at zero or below. addTime
 * replaces the count, and start ticks it down each second.
 */
package com.brivora.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 抢购倒计时：addTime设定剩余秒数，start后每秒减一，到0为止 */
public class RushBuyCountDownTimerView extends TextView {

    private int seconds;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (seconds > 0) {
                // Going from 1 to 0 shows the ended text; the next tick finds zero and stops.
                addTime(seconds - 1);
                postDelayed(this, 1000);
            }
        }
    };

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTime(int seconds) {
        this.seconds = seconds;
        if (seconds <= 0) {
            setText("活动已结束");
        } else {
            // 90061 seconds gives 1天 01:01:01.
            setText(String.format("距结束 %d天 %02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60));
        }
    }

    public void start() {
        removeCallbacks(tick);
        postDelayed(tick, 1000);
    }
}
