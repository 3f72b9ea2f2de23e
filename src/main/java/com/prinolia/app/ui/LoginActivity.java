/*
 * Logs a user in with a phone number and a password. doLogin validates both fields locally and
 * shows a toast for the first problem, and only then calls UserApi.doLogin. The answer arrives in
 * onResponse because initialize registers this activity as the UserApi listener. A successful
 * answer carrying a UserInfo is stored in App, the token is bound, MainActivity opens and this
 * screen closes.
 */
package com.prinolia.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.prinolia.app.App;
import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.UserInfo;
import com.prinolia.app.net.UserApi;
import com.prirara.basic.status.StatusBarUtil;
import com.prirara.basic.utils.ToastUtil;
import com.prirara.basic.utils.VerifyUtil;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;

public class LoginActivity extends BaseUMStatisticsActivity implements OnHttpListener {

    private EditText mPhoneEt;
    private EditText mPwdEt;
    private UserApi mUserApi;

    @Override
    public void onCreate(Bundle savedInstanceState, String name) {
        setContentView(R.layout.login);
    }

    @Override
    public void findView() {
        mPhoneEt = findViewById(R.id.et_phone_number);
        mPwdEt = findViewById(R.id.et_pwd);
        findViewById(R.id.tv_btn).setOnClickListener(v -> doLogin());
        findViewById(R.id.tv_forgot).setOnClickListener(
                v -> startIntent(ForgetPwdActivity.class));
    }

    @Override
    public void initialize() {
        StatusBarUtil.setTransparent(this);
        mUserApi = new UserApi();
        mUserApi.setListener(this);
    }

    private void doLogin() {
        String phone = mPhoneEt.getText().toString().trim();
        // The phone number must be non-empty and pass VerifyUtil.isMobile. The password check runs
        // only after this passes, so the user sees one message at a time.
        if (TextUtils.isEmpty(phone) || !VerifyUtil.isMobile(phone)) {
            ToastUtil.show(this, R.string.please_enter_correct_phone);
            return;
        }

        String pwd = mPwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(this, R.string.please_enter_pwd);
            return;
        }

        mUserApi.doLogin(phone, pwd);

    }

    @Override
    public void onResponse(Request request, Response response) {
        // Failures show the server's error text and leave the form as it is so the user can retry.
        if (response.isResponseFail()) {
            ToastUtil.show(this, response.error);
        } else {
            // A successful response whose data is not a UserInfo does nothing: no toast and no
            // navigation.
            if (response.targetData instanceof UserInfo) {
                UserInfo userInfo = response.cast(UserInfo.class);
                App.getInstance().refreshUser(userInfo);
                ToastUtil.show(this, R.string.login_succ);

                App.getInstance().bindToken();
                startIntent(MainActivity.class);
                // Finishing removes the login screen, so Back from MainActivity does not return to
                // it.
                finish();
            }
        }
    }
}
