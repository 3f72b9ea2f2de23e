package com.prirara.basic.common;

import android.os.CountDownTimer;

/**
 * The 60 second SMS resend countdown. Ticks report the whole seconds left in milliseconds
 * (60000, 59000, ..), and the last call reports 0.
 */
public class SendAuthCodeCommon {
    private final OnCountDownListener mListener;
    private CountDownTimer mTimer;

    public interface OnCountDownListener {
        void onCountDown(long millisLeft);
    }

    public SendAuthCodeCommon(OnCountDownListener listener) {
        mListener = listener;
    }

    public void startCountdown() {
        if (mTimer != null)
            mTimer.cancel();
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mListener.onCountDown((millisUntilFinished + 500) / 1000 * 1000);
            }

            @Override
            public void onFinish() {
                mListener.onCountDown(0);
            }
        }.start();
    }
}
