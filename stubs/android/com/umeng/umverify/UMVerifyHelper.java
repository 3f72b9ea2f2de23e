// Stand-in for Umeng one-tap verification (com.umeng.umverify.UMVerifyHelper), not served by any registry. It reports
// that the environment does not support one-tap login (code 600024), so the app falls back to SMS-code login:
// checkEnvAvailable is false, and the preload and token requests answer failure on the main thread.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;

public class UMVerifyHelper {
    public static final String NOT_SUPPORTED = "{\"code\":\"600024\",\"msg\":\"环境不支持一键登录\"}";
    private UMTokenResultListener mListener;

    private UMVerifyHelper(UMTokenResultListener listener) {
        mListener = listener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper(listener);
    }

    public void setAuthSDKInfo(String secret) {}

    public void setAuthListener(UMTokenResultListener listener) {
        mListener = listener;
    }

    public boolean checkEnvAvailable() {
        return false;
    }

    public void accelerateLoginPage(int timeout, final UMPreLoginResultListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onTokenFailed("", NOT_SUPPORTED));
    }

    public void getLoginToken(Context context, int timeout) {
        final UMTokenResultListener listener = mListener;
        if (listener != null)
            new Handler(Looper.getMainLooper()).post(() -> listener.onTokenFailed(NOT_SUPPORTED));
    }

    public void quitLoginPage() {}
}
