/*
 * Lets the user edit their nickname. The field is prefilled from the App's cached UserInfo. The
 * send button posts the trimmed name through UserApi.updateInfo and attaches the same name as the
 * request tag. On success, onResponse reads the name back from request.tag, writes it into the
 * cached UserInfo, saves it through App.refreshUser, sends a broadcast and finishes; on failure it
 * shows the server error.
 */
package com.prinolia.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.prinolia.app.App;
import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.UserInfo;
import com.prinolia.app.net.UserApi;
import com.prirara.basic.utils.AppUtil;
import com.prirara.basic.utils.ToastUtil;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;

public class ModifyNameActivity extends BaseUMStatisticsActivity implements OnHttpListener {

    private static final int HTTP_CODE_UPDATE_INFO = 0x01;

    private EditText mNameEt;
    private UserApi mUserApi;

    @Override
    public void onCreate(Bundle savedInstanceState, String name) {
        setContentView(R.layout.modify_name);
    }

    @Override
    public void findView() {
        mNameEt = findViewById(R.id.et_content);
        // The API is created here rather than in initialize, so it already exists when initialize
        // sets the send click listener.
        mUserApi = new UserApi();
        mUserApi.setListener(this);
    }

    @Override
    public void initialize() {
        UserInfo userInfo = App.getInstance().getUserInfo();
        mNameEt.setText(userInfo.nickname);
        // Puts the cursor after the last character; nickname must be non-null, or length() throws.
        mNameEt.setSelection(userInfo.nickname.length());
        AppUtil.showSoftInput(mNameEt);

        findViewById(R.id.tv_send).setOnClickListener(v -> {
            String name = mNameEt.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(ModifyNameActivity.this, R.string.please_enter_nickname);
                return;
            }

            mUserApi.addRequestCode(HTTP_CODE_UPDATE_INFO);
            // The tag travels with the request, so onResponse can recover the submitted name
            // without reading the field again.
            mUserApi.setTag(name);
            mUserApi.updateInfo(name, null);
        });
    }

    /**
     * ****************************************
     * {@inheritDoc}
     * ****************************************
     */
    @Override
    public void onResponse(Request request, Response response) {
        if (response.isResponseFail()) {
            ToastUtil.show(this, response.error);
        } else {
            ToastUtil.show(this, R.string.update_successed);
            // Uses the name that was sent, not the field's current text, which may have been
            // edited since.
            String name = String.valueOf(request.tag);
            UserInfo userInfo = App.getInstance().getUserInfo();
            userInfo.nickname = name;
            App.getInstance().refreshUser(userInfo);
            mNameEt.setText(name);

            // notify the profile page to refresh
            sendBroadcast(4);
            finish();
        }
    }
}
