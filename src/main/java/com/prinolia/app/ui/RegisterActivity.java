/*
 * Drives sign-up in two requests. First the user asks for an SMS code for a valid phone number,
 * then sends phone, code and password; a UserInfo reply is stored in App, its token is bound and
 * MainActivity opens. One UserApi serves both calls with this activity as listener, and a request
 * code is set just before each call so onResponse can tell the replies apart. The SMS button is
 * made unclickable on tap. It becomes clickable again after a local phone check fails, after a
 * failed SMS reply, or when the countdown reaches zero. initialize must run before any click,
 * since it creates mUserApi and the countdown.
 */
package com.prinolia.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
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
import com.quanenix.social.model.User;

/**
 * Registration screen using a phone number and SMS code. When started with a User through
 * makeActivity, registration also sends that user's openid, nickname and avatar.
 */
public class RegisterActivity extends BaseUMStatisticsActivity implements View.OnClickListener, OnHttpListener {

    /**
     * Set on mUserApi just before each call and read back as request.requestCode in onResponse, so
     * the two values must stay distinct.
     */
    private static final int HTTP_CODE_GET_SMS_CODE = 1;
    private static final int HTTP_CODE_REGISTER = 2;

    private EditText mPhoneEt;
    private EditText mSmsCodeEt;
    private EditText mPasswordEt;
    private TextView mGetSmsCodeTv;
    private AppCompatCheckBox mCheckBox;

    private SendAuthCodeCommon mSendAuthCodeCommon;
    private UserApi mUserApi;

    /**
     * User handed over by makeActivity under the "data" extra; when null, registration sends only
     * phone, code and password.
     */
    private User mUser;

    @Override
    public void onCreate(Bundle savedInstanceState, String activityTitle) {

        setContentView(R.layout.register);
    }

    @Override
    public void findView() {

        mCheckBox = findViewById(R.id.checkbox);
        mPhoneEt = findViewById(R.id.et_phone_number);
        mSmsCodeEt = findViewById(R.id.et_sms_code);
        mPasswordEt = findViewById(R.id.et_pwd);
        mGetSmsCodeTv = findViewById(R.id.btn_get_sms_code);
        mGetSmsCodeTv.setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);

        findViewById(R.id.tv_privacy_agreement).setOnClickListener(this);
    }

    /**
     * A null user starts nothing; otherwise the user travels as a Parcelable under "data", the
     * same key initialize reads back.
     */
    public static void makeActivity(Activity activity, User user) {

        if (user == null) {

            return;
        }

        Intent intent = new Intent(activity, RegisterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", user);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void initialize() {

        mUserApi = new UserApi();
        mUserApi.setListener(this);

        // When the screen is opened without extras, or without a "data" entry, mUser stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            if (bundle.containsKey("data")) {

                mUser = bundle.getParcelable("data");
            }
        }

        // The callback's time is divided by 1000 for the seconds label, so 45000 shows as 45; only
        // at 0 does the label switch to the resend text and the button become clickable again.
        mSendAuthCodeCommon = new SendAuthCodeCommon((time) -> {

            mGetSmsCodeTv.setText((time == 0) ? getString(R.string.again_send_code) : String.format(getString(R.string.format_seconds), String.valueOf(time / 1000)));

            if (time == 0) {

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
            case R.id.btn_register:

                doRegister();

                break;
            case R.id.tv_login:

                startIntent(LoginActivity.class);

                break;
            case R.id.tv_privacy_agreement:

                NewsDetailActivity.makeActvity(this, getString(R.string.privacy_agreement1), null, getString(R.string.agreement_url));

                break;
        }
    }

    private void doRegister() {

        // The agreement checkbox is tested before any field, so an unchecked box stops
        // registration even when every field is valid.
        if (!mCheckBox.isChecked()) {

            ToastUtil.show(this, R.string.privacy_agreement_tips);
            return;
        }

        String phoneNumber = mPhoneEt.getText().toString().trim();
        // Same phone rule as the SMS request: the number must be non-empty and accepted by
        // VerifyUtil.isMobile.
        if (TextUtils.isEmpty(phoneNumber) || !VerifyUtil.isMobile(phoneNumber)) {

            mGetSmsCodeTv.setClickable(true);
            ToastUtil.show(RegisterActivity.this, R.string.please_enter_phone);
            return;
        }

        String smsCode = mSmsCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {

            ToastUtil.show(this, R.string.please_enter_sms_code);
            return;
        }

        String password = mPasswordEt.getText().toString().trim();

        // The code must be added before the call so that its reply takes the registration branch
        // of onResponse.
        mUserApi.addRequestCode(HTTP_CODE_REGISTER);
        // With no User passed in, this is a plain phone registration. Otherwise the WeChat user's
        // openid, nickname and avatar are sent with it.
        if (mUser == null) {

            mUserApi.doRegister(phoneNumber, smsCode, password);
        } else {

            mUserApi.doRegister(mUser.openid, mUser.nickName, mUser.avatar, phoneNumber, smsCode, password);
        }
    }

    private void doGetSmsCode() {

        // Blocked first so repeated taps send one request. The invalid-phone exit below, a failed
        // SMS reply and the end of the countdown each unblock it.
        mGetSmsCodeTv.setClickable(false);

        String phoneNumber = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber) || !VerifyUtil.isMobile(phoneNumber)) {

            mGetSmsCodeTv.setClickable(true);
            ToastUtil.show(RegisterActivity.this, R.string.please_enter_correct_phone);
            return;
        }

        mUserApi.addRequestCode(HTTP_CODE_GET_SMS_CODE);
        mUserApi.sendLoginSmsCode(phoneNumber);
    }

    @Override
    public void onResponse(Request request, Response response) {

        // Only an SMS failure restores the button; a failed registration just shows the server's
        // error text.
        if (response.isResponseFail()) {

            if (request.requestCode == HTTP_CODE_GET_SMS_CODE) {

                mGetSmsCodeTv.setClickable(true);
            }

            ToastUtil.show(this, response.error);
        } else {

            if (request.requestCode == HTTP_CODE_GET_SMS_CODE) {

                ToastUtil.show(App.getInstance(), R.string.send_sms_code_succ);
                // The countdown starts only after the server confirms the send, so the button
                // stays blocked from the tap until the countdown ends.
                mSendAuthCodeCommon.startCountdown();
            } else if (request.requestCode == HTTP_CODE_REGISTER) {

                // A successful reply whose targetData is not UserInfo leaves the screen open with
                // no message.
                if (response.targetData instanceof UserInfo) {

                    UserInfo userInfo = response.cast(UserInfo.class);
                    // The user is stored before bindToken runs, and finish removes this screen so
                    // Back does not return to it.
                    App.getInstance().refreshUser(userInfo);
                    App.getInstance().bindToken();
                    startIntent(MainActivity.class);
                    finish();
                }
            }
        }
    }
}
