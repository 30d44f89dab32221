/*
 * Countdown for a resend button. setbutton must be called before start, because each tick disables
 * the button and shows the seconds left, and onFinish re-enables it with a retry label.
 */
package com.brivora.www.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/** 获取验证码按钮的倒计时：计时中按钮不可点，显示剩余秒数 */
public class TimeCountButton extends CountDownTimer {
    private Button button;

    public TimeCountButton(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setbutton(Button button) {
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Integer division truncates, so 59600 ms left shows 59.
        button.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        button.setClickable(true);
        button.setText("重新获取");
    }
}
