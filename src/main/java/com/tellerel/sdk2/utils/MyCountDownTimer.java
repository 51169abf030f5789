/*
 * Runs a countdown on a code button: each tick disables it and shows the remaining whole seconds,
 * and onFinish re-enables it with the label captured at construction.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码按钮倒计时：计时中不可点并显示剩余秒数，结束后恢复原文字
 */
public class MyCountDownTimer extends CountDownTimer {

    private final TextView button;
    private final CharSequence text;

    public MyCountDownTimer(Context context, TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Rounds up: with 5500 ms left, (5500 + 999) / 1000 = 6, so the label reads 6s rather than
        // 5s.
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
