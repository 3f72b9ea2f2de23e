package com.prinolia.app.common;

import android.app.Activity;

import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinolia.app.bean.UserInfo;
import com.prinolia.app.net.UserApi;
import com.prirara.basic.utils.ToastUtil;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;

/**
 * One-tap sign-in with the phone's number over Umeng U-Verify. The token from the sign-in page is
 * exchanged for the user through UserApi.doLogin(token).
 */
public class UMVerifyCommon implements UMTokenResultListener, OnHttpListener {
    private static final String SDK_SECRET = "YOUR_UMVERIFY_SECRET";
    private static final int TIMEOUT_MS = 5000;
    private final Activity mActivity;
    private final UMVerifyHelper mVerifyHelper;
    private final UserApi mUserApi = new UserApi();
    private OnVerifyCallback mCallback;

    public UMVerifyCommon(Activity activity) {
        mActivity = activity;
        mVerifyHelper = UMVerifyHelper.getInstance(activity, this);
        mVerifyHelper.setAuthSDKInfo(SDK_SECRET);
        mUserApi.setListener(this);
    }

    public void setCallback(OnVerifyCallback callback) {
        mCallback = callback;
    }

    public boolean isSupportVerify() {
        return mVerifyHelper.checkEnvAvailable();
    }

    /**
     * Prepares the sign-in page; the listener hears whether the number can be had.
     */
    public void proload(UMPreLoginResultListener listener) {
        mVerifyHelper.accelerateLoginPage(TIMEOUT_MS, listener);
    }

    /**
     * Opens the sign-in page; its answer comes to onTokenSuccess or onTokenFailed.
     */
    public void login() {
        mVerifyHelper.getLoginToken(mActivity, TIMEOUT_MS);
    }

    public void release() {
        mVerifyHelper.quitLoginPage();
        mVerifyHelper.setAuthListener(null);
    }

    @Override
    public void onTokenSuccess(String ret) {
        JsonObject json = JsonParser.parseString(ret).getAsJsonObject();
        // Code 600000 carries the token; the others (600001: the page is shown) need nothing.
        if ("600000".equals(json.get("code").getAsString())) {
            mVerifyHelper.quitLoginPage();
            mUserApi.doLogin(json.get("token").getAsString());
        }
    }

    @Override
    public void onTokenFailed(String ret) {
        mVerifyHelper.quitLoginPage();
        // Code 700001: the user chose another way to sign in.
        if ("700001".equals(JsonParser.parseString(ret).getAsJsonObject().get("code").getAsString())) {
            mCallback.onSwitchVerify();
        } else {
            mCallback.onLoginFaild();
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (response.isResponseFail()) {
            ToastUtil.show(mActivity, response.error);
            mCallback.onLoginFaild();
        } else if (response.targetData instanceof UserInfo) {
            mCallback.loginSuccessed(response.cast(UserInfo.class));
        }
    }

    public interface OnVerifyCallback {
        void loginSuccessed(UserInfo userInfo);

        void onSwitchVerify();

        void onLoginFaild();
    }
}
