/*
 * Second step of changing the phone number: it checks the number typed in, asks the server to send
 * an SMS code for changing to it, and on success opens step three with that number. The number
 * travels as the request tag, so the response handler reads it back from the request, not from the
 * field.
 */
package com.prinolia.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.net.UserApi;
import com.prirara.basic.utils.ToastUtil;
import com.prirara.basic.utils.VerifyUtil;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;

/**
 * Description: 修改手机号Step2
 */
public class ModifyPhoneStep2Activity extends BaseUMStatisticsActivity implements OnHttpListener {

    private EditText mPhoneEt;
    private UserApi mUserApi;

    @Override
    public void onCreate(Bundle savedInstanceState, String msgBody) {
        setContentView(R.layout.modify_phone_step2);
    }

    @Override
    public void findView() {
        mPhoneEt = findViewById(R.id.et_phone);
        findViewById(R.id.btn_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = mPhoneEt.getText().toString().trim();
                // Rejects an empty entry and one that VerifyUtil does not accept as a mobile
                // number, with the same prompt for both cases.
                if (TextUtils.isEmpty(phoneNum) || !VerifyUtil.isMobile(phoneNum)) {//验证手机号
                    ToastUtil.show(ModifyPhoneStep2Activity.this, R.string.please_enter_phone);
                    return;
                }
                // Tagging the request with the number lets onResponse forward exactly the number
                // that was sent, even if the field is edited while the request is pending.
                mUserApi.setTag(phoneNum);
                mUserApi.sendModifyPhoneSmsCode(phoneNum);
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
        if (response.isResponseOK()) {
            // The number goes under key "data", which ModifyPhoneStep3Activity reads as the phone
            // to confirm.
            String phoneNum = String.valueOf(request.tag);
            Bundle args = new Bundle();
            args.putString("data", phoneNum);
            startIntent(ModifyPhoneStep3Activity.class, args);
            finish();
        } else {
            ToastUtil.show(this, response.error);
        }
    }


}
