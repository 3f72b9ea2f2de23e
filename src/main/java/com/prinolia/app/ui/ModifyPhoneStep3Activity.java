/*
 * Final step of changing the phone number: it takes the number handed over under "data" and an SMS
 * code that is typed in or prefilled from "CODE". It sends both to the server, and on a user-info
 * reply it stores the new user, broadcasts type 4, shows a success message and closes.
 */
package com.prinolia.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prinolia.app.App;
import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.UserInfo;
import com.prinolia.app.net.UserApi;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;
import com.prirara.basic.utils.ToastUtil;

/**
 * Description: 修改手机号step 3
 */
public class ModifyPhoneStep3Activity extends BaseUMStatisticsActivity implements OnHttpListener {

    private EditText mCodeEt;
    private String mPhone;
    private UserApi mUserApi;

    @Override
    public void onCreate(Bundle savedInstanceState, String msgBody) {

        setContentView(R.layout.modify_phone_step3);
    }

    @Override
    public void findView() {
        mCodeEt = findViewById(R.id.et_code);
        findViewById(R.id.btn_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send2Net();
            }
        });
    }

    @Override
    public void initialize() {
        mUserApi = new UserApi();
        mUserApi.setListener(this);
        // Writes into mCodeEt, so findView must already have run when this is called.
        Bundle arg = getIntent().getExtras();
        if (arg != null) {
            if (arg.containsKey("data")) {
                mPhone = arg.getString("data");
            }
            if (arg.containsKey("CODE")) {
                String smsCode = arg.getString("CODE");
                mCodeEt.setText(smsCode);
            }

        }
    }

    private void send2Net() {
        // Without a phone number from the extras, a tap does nothing, not even a prompt.
        if (TextUtils.isEmpty(mPhone)) {
            return;
        }
        String smsCode = mCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.show(this, R.string.please_enter_sms_code);
            return;
        }
        mUserApi.modifyPhone(mPhone, smsCode);
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (response.isResponseOK()) {
            // An OK reply whose data is not a UserInfo leaves the screen open with no message.
            if (response.targetData instanceof UserInfo) {
                UserInfo userInfo = response.cast(UserInfo.class);
                // The stored user is replaced before the broadcast goes out.
                App.getInstance().refreshUser(userInfo);
                sendBroadcast(4);
                ToastUtil.show(this, R.string.update_successed);
                finish();
            }
        } else {
            ToastUtil.show(this, response.error);
        }
    }
}
