/*
 * First step of changing the phone number: the user re-enters the current password, which is
 * checked with UserApi.checkPwd. A failed check shows the server's error; a passed check opens
 * ModifyPhoneStep2Activity and closes this screen.
 */
package com.prinolia.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.net.UserApi;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;
import com.prirara.basic.utils.ToastUtil;

public class ModifyPhoneStep1Activity extends BaseUMStatisticsActivity implements OnHttpListener {

    private EditText mPwdEt;
    private UserApi mUserApi;

    @Override
    public void onCreate(Bundle savedInstanceState, String name) {
        setContentView(R.layout.modify_phone_step1);
    }

    @Override
    public void findView() {
        mPwdEt = findViewById(R.id.et_pwd);
        findViewById(R.id.btn_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = mPwdEt.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.show(ModifyPhoneStep1Activity.this, R.string.please_enter_old_pwd);
                    return;
                }

                // mUserApi is assigned in initialize; the listener reads it only when the button
                // is clicked.
                mUserApi.checkPwd(pwd);
            }
        });
    }

    @Override
    public void initialize() {
        mUserApi = new UserApi();
        mUserApi.setListener(this);
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (response.isResponseFail()) {
            ToastUtil.show(this, response.error);
        } else {
            //password验证成功
            startIntent(ModifyPhoneStep2Activity.class);
            // Finishing after starting step two means Back from step two does not return to the
            // password prompt.
            finish();
        }
    }
}
