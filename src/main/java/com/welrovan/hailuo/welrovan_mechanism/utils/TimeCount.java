/*
 * Countdown that drives a verification-code button. The caller must call start(), which
 * CountDownTimer provides. On every tick the button is disabled, shown in the unselected color and
 * labelled with the seconds left. When the countdown finishes, the selected color, the "获取验证码"
 * label and clickability are restored.
 */
package com.welrovan.hailuo.welrovan_mechanism.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.welrovan.hailuo.welrovan_mechanism.R;

public class TimeCount extends CountDownTimer {

    private Button button;
    private Context context;

    public TimeCount(long millisInFuture, long countDownInterval, Context context,Button button) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.button = button;
    }

    @Override
    public void onFinish() {
        int color = context.getResources().getColor(R.color.buttonSelectedColor);
        button.setBackgroundColor(color);
        button.setText("获取验证码");
        button.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        int buttonColor = context.getResources().getColor(R.color.buttonUnSelectColor);
        button.setBackgroundColor(buttonColor);
        // Integer division drops the fraction, so 59,400 ms left shows "59".
        button.setText(millisUntilFinished / 1000 + "");
    }
}
