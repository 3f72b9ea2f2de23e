/*
 * Logs a user in with a phone number and a one-time SMS code. Two kinds of request share one
 * UserApi listener, so each call is tagged with HTTP_CODE_GET_SMS_CODE or HTTP_CODE_LOGIN and
 * onResponse branches on request.requestCode. The get-code button becomes unclickable when
 * pressed. It is made clickable again on a bad phone number, on a failed send, or when the
 * countdown started by a successful send reaches zero. A successful login stores the UserInfo,
 * binds the token, opens MainActivity and finishes.
 */
package com.prinolia.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinolia.app.App;
import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.UserInfo;
import com.prinolia.app.net.UserApi;
import com.prirara.basic.common.SendAuthCodeCommon;
import com.prirara.basic.utils.ToastUtil;
import com.prirara.basic.utils.VerifyUtil;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;

public class LoginByCodeActivity extends BaseUMStatisticsActivity implements View.OnClickListener, OnHttpListener {

    /**
     * Request codes read back from request.requestCode in onResponse to tell the two calls apart.
     */
    private static final int HTTP_CODE_GET_SMS_CODE = 0x01;
    private static final int HTTP_CODE_LOGIN = 0x02;

    private TextView mGetSmsCodeTv;
    private EditText mPhoneEt;
    private EditText mSmsCodeEt;
    private UserApi mUserApi;
    private SendAuthCodeCommon mSendAuthCodeCommon;

    @Override
    public void onCreate(Bundle savedInstanceState, String name) {
        setContentView(R.layout.login_by_code);
    }

    @Override
    public void findView() {
        mGetSmsCodeTv = findViewById(R.id.btn_get_sms_code);
        mGetSmsCodeTv.setOnClickListener(this);
        mPhoneEt = findViewById(R.id.et_phone_number);
        mSmsCodeEt = findViewById(R.id.et_sms_code);
        findViewById(R.id.rl_login).setOnClickListener(this);
    }

    @Override
    public void initialize() {
        mUserApi = new UserApi();
        mUserApi.setListener(this);

        mSendAuthCodeCommon = new SendAuthCodeCommon(currentMillis -> {
            // The label shows whole seconds left by integer division, so 59000 ms shows 59 and
            // 1500 ms shows 1; at exactly 0 it switches to the resend text.
            mGetSmsCodeTv.setText(currentMillis == 0L ? getString(R.string.again_send_code) : String.format(getString(R.string.format_seconds), String.valueOf(currentMillis / 1000L)));
            if (currentMillis == 0L) {
                // Only the final tick re-enables the button; earlier ticks leave it unclickable.
                mGetSmsCodeTv.setClickable(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_sms_code:
                doGetSmsCode();
                break;
            case R.id.rl_login:
                login();
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        String phone = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !VerifyUtil.isMobile(phone)) {
            ToastUtil.show(this, R.string.please_enter_correct_phone);
            return;
        }

        String code = mSmsCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this, R.string.please_enter_sms_code);
            return;
        }

        // The request code is set before each call so that the response can be matched to it.
        mUserApi.addRequestCode(HTTP_CODE_LOGIN);
        mUserApi.doLoginByCode(phone, code);
    }

    private void doGetSmsCode() {
        // Disabled first to block repeat taps while the request is pending.
        mGetSmsCodeTv.setClickable(false);
        String phone = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !VerifyUtil.isMobile(phone)) {
            mGetSmsCodeTv.setClickable(true);
            ToastUtil.show(this, R.string.please_enter_correct_phone);
            return;
        }

        mUserApi.addRequestCode(HTTP_CODE_GET_SMS_CODE);
        mUserApi.sendLoginSmsCode(phone);
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (response.isResponseFail()) {
            if (request.requestCode == HTTP_CODE_GET_SMS_CODE) {
                // Only a failed send re-enables the button; a failed login leaves it untouched.
                mGetSmsCodeTv.setClickable(true);
            }
            ToastUtil.show(this, response.error);
        } else {
            if (request.requestCode == HTTP_CODE_GET_SMS_CODE) {
                ToastUtil.show(App.getInstance(), R.string.send_sms_code_succ);
                // The button stays unclickable here; the countdown callback re-enables it at zero.
                mSendAuthCodeCommon.startCountdown();
            } else if (request.requestCode == HTTP_CODE_LOGIN) {
                // A successful login response without UserInfo data is ignored.
                if (response.targetData instanceof UserInfo) {
                    UserInfo userInfo = response.cast(UserInfo.class);
                    App.getInstance().refreshUser(userInfo);

                    App.getInstance().bindToken();
                    startIntent(MainActivity.class);
                    finish();
                }
            }
        }
    }
}
