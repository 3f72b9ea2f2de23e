/*
 * Resets a password by phone number. The user asks for an SMS code, then submits the phone, code
 * and new password through UserApi. Two request codes let onResponse tell the two replies apart.
 * The get-code button is locked from the tap until a failure or the end of the SendAuthCodeCommon
 * countdown. The callback built in initialize drives that countdown by relabelling the button on
 * each tick.
 */
package com.prinolia.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinolia.app.App;
import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.net.UserApi;
import com.prirara.basic.common.SendAuthCodeCommon;
import com.prirara.basic.utils.ToastUtil;
import com.prirara.basic.utils.VerifyUtil;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;

public class ForgetPwdActivity extends BaseUMStatisticsActivity implements
                                                                   View.OnClickListener,
                                                                   OnHttpListener
{
    
    private EditText mPhoneEt;
    private EditText mSmsCodeEt;
    private TextView mGetSmsCodeTv;
    private EditText mPasswordEt;
    
    private SendAuthCodeCommon mSendAuthCodeCommon;
    
    /**
     * Set on mUserApi just before each call and read back in onResponse to route the reply.
     */
    private static final int HTTP_CODE_GET_SMS_CODE = 1;
    private static final int HTTP_CODE_UPDATE_PWD = 2;
    
    private UserApi mUserApi;
    
    @Override
    public void onCreate(Bundle savedInstanceState,
                         String persistentState)
    {
        setContentView(R.layout.forget_pwd);
    }
    
    @Override
    public void findView()
    {
        mPhoneEt = findViewById(R.id.et_phone_number);
        mSmsCodeEt = findViewById(R.id.et_sms_code);
        mPasswordEt = findViewById(R.id.et_pwd);
        findViewById(R.id.tv_update).setOnClickListener(this);
        mGetSmsCodeTv = findViewById(R.id.btn_get_sms_code);
        mGetSmsCodeTv.setOnClickListener(this);
    }
    
    @Override
    public void initialize()
    {
        mUserApi = new UserApi();
        mUserApi.setListener(this);
        mSendAuthCodeCommon =
                new SendAuthCodeCommon((left) -> {
                    mGetSmsCodeTv.setText(left == 0 ? getString(R.string.again_send_code) :
                                          String.format(getString(R.string.format_seconds),
                                                        String.valueOf(left / 1000)));
                    if (left == 0)
                    {
                        mGetSmsCodeTv.setClickable(true);
                    }
                });
        
    }
    
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.tv_update)
        {
            send2Net();
        }
        else if (v.getId() == R.id.btn_get_sms_code)
        {
            doGetSmsCode();
        }
    }
    
    /**
     * 提交
     */
    private void send2Net()
    {
        // Checks run in field order and stop at the first empty or invalid one, showing its hint;
        // the request is sent only when phone, code and password all pass.
        String phone = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !VerifyUtil.isMobile(phone))
        {
            mGetSmsCodeTv.setClickable(true);
            ToastUtil.show(this, R.string.please_enter_correct_phone);
            return;
        }
        String smsCode = mSmsCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode))
        {
            ToastUtil.show(this, R.string.please_enter_sms_code);
            return;
        }
        String pwd = mPasswordEt.getText().toString().trim();
        if (TextUtils.isEmpty(pwd))
        {
            ToastUtil.show(this, R.string.please_enter_pwd);
            return;
        }
        mUserApi.addRequestCode(HTTP_CODE_UPDATE_PWD);
        mUserApi.updatePwd(phone, smsCode, pwd);
    }
    
    private void doGetSmsCode()
    {
        // Locked first so a second tap cannot send another code while this one is checked or in
        // flight; the invalid-phone exit unlocks it again.
        mGetSmsCodeTv.setClickable(false);
        String phone = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !VerifyUtil.isMobile(phone))
        {
            mGetSmsCodeTv.setClickable(true);
            ToastUtil.show(this, R.string.please_enter_phone);
            return;
        }
        mUserApi.addRequestCode(HTTP_CODE_GET_SMS_CODE);
        mUserApi.sendForgetPwdSmsCode(phone);
    }
    
    @Override
    public void onResponse(Request request, Response response)
    {
        if (response.isResponseFail())
        {
            if (request.requestCode == HTTP_CODE_GET_SMS_CODE)
            {
                // A failed code request unlocks the button at once, since no countdown will start
                // to do it.
                mGetSmsCodeTv.setClickable(true);
            }
            ToastUtil.show(this, response.error);
        }
        else
        {
            if (request.requestCode == HTTP_CODE_GET_SMS_CODE)
            {
                ToastUtil.show(App.getInstance(), R.string.send_sms_code_succ);
                // After a successful send the button stays locked until the countdown reaches
                // zero.
                mSendAuthCodeCommon.startCountdown();
            }
            else if (request.requestCode == HTTP_CODE_UPDATE_PWD)
            {
                // A successful password update closes the screen right after the toast.
                ToastUtil.show(App.getInstance(), R.string.modify_pwd_succ);
                finish();
            }
        }
    }
}
