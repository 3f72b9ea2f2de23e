/*
 * Collects feedback text and a contact email, checks both locally, and submits them through
 * UserApi; a successful reply shows a thank-you toast and closes the screen.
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
 * 用户反馈
 */
public class FeedbackActivity extends BaseUMStatisticsActivity implements OnHttpListener
{
    // 反馈内容
    private EditText mContentEt;
    
    private EditText mEmailEt;
    
    private UserApi mUserApi;
    
    private static final int HTTP_CODE_FEEDBACK = 1;
    
    @Override
    public void onCreate(Bundle savedInstanceState, String persistentState)
    {
        setContentView(R.layout.feedback);
    }
    
    @Override
    public void findView()
    {
        mContentEt = findViewById(R.id.et_content);
        mEmailEt = findViewById(R.id.et_email);
        
        findViewById(R.id.rl_send).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Uses mUserApi, which initialize creates, so a tap depends on initialize having
                // run.
                send2Net();
            }
        });
    }
    
    private void send2Net()
    {
        // Both fields are trimmed first, so input of only spaces counts as empty and is rejected
        // before any request.
        String content = mContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content))
        {
            ToastUtil.show(this, R.string.feedback_content_tips);
            return;
        }
        String email = mEmailEt.getText().toString().trim();
        // An empty email fails the first check, and anything VerifyUtil.isEmail rejects gets the
        // same hint; nothing is sent until both fields pass.
        if (TextUtils.isEmpty(email) || !VerifyUtil.isEmail(email))
        {
            ToastUtil.show(this, R.string.feedback_email_tips);
            return;
        }
        mUserApi.addRequestCode(HTTP_CODE_FEEDBACK);
        mUserApi.feedback(content, email);
    }
    
    @Override
    public void initialize()
    {
        mUserApi = new UserApi();
        mUserApi.setListener(this);
    }
    
    @Override
    public void onResponse(Request request, Response response)
    {
        if (response.isResponseFail())
        {
            // On failure the text stays in the fields, so the user can resend without retyping.
            ToastUtil.show(this, response.error);
        }
        else
        {
            // The request code is checked so that only the feedback reply closes the screen.
            if (HTTP_CODE_FEEDBACK == request.requestCode)
            {
                ToastUtil.show(this, R.string.feedback_succ);
                finish();
                
            }
        }
    }
}
