/*
 * Counts down on a verification-code button: each tick disables the TextView and shows the seconds
 * left, and finishing restores the label and enables it again. The caller must call start().
 */
package com.solvino.mf.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

//获取验证码按钮倒计时
public class CountDownTimerUtils extends CountDownTimer {

    private TextView textView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Rounds up: 59001 ms left shows 60s and 1 ms shows 1s, so the label never reads 0s before
        // onFinish.
        textView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText("获取验证码");
        textView.setEnabled(true);
    }
}
