/*
 * Lets a signed-in user turn push on or off, ask for a newer app version, open feedback and sign
 * out. Push changes and the version check go through one UserApi with this activity as listener.
 * Each call is tagged with a request code that onResponse uses to pick its branch. The switch
 * starts from the UserInfo cached in App, and that cached ispush flag changes only after the
 * server accepts the new value.
 */
package com.prinolia.app.ui;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.prinolia.app.App;
import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.UserInfo;
import com.prinolia.app.bean.VersionInfo;
import com.prinolia.app.net.UserApi;
import com.prinolia.app.utils.UpdateVersionManager;
import com.prirara.basic.utils.ToastUtil;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;

public class SettingsActivity extends BaseUMStatisticsActivity implements View.OnClickListener, OnHttpListener {

    /**
     * Read back from request.requestCode in onResponse to tell a push reply from a version reply.
     */
    private static final int HTTP_CODE_SWITCH_PUSH = 1;
    private static final int HTTP_CODE_GET_VERSION = 2;

    private SwitchCompat mSwitchCompat;

    /**
     * Cached user from App. When it is null, the switch keeps its layout state and gets no
     * listener, so toggling it sends nothing.
     */
    private UserInfo mUserResponse;
    private UserApi mUserApi;

    @Override
    public void onCreate(Bundle savedInstanceState, String activityTitle) {

        setContentView(R.layout.settings);
    }

    @Override
    public void findView() {

        findViewById(R.id.tv_feedback).setOnClickListener(this);
        findViewById(R.id.tv_update_version).setOnClickListener(this);
        findViewById(R.id.tv_sign_out).setOnClickListener(this);
        mSwitchCompat = findViewById(R.id.switch_push);
    }

    @Override
    public void initialize() {

        mUserApi = new UserApi();
        mUserApi.setListener(this);


        mUserResponse = App.getInstance().getUserInfo();

        if (mUserResponse != null) {

            // Set before the listener is attached, so showing the stored value sends no request.
            mSwitchCompat.setChecked(mUserResponse.ispush == 1);


            mSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (mUserResponse != null) {

                        // The new value is the switch's position. The tag carries this value to
                        // onResponse.
                        int state = (isChecked ? 1 : 0);

                        mUserApi.addRequestCode(HTTP_CODE_SWITCH_PUSH);
                        mUserApi.setTag(state);
                        mUserApi.switchPush(state);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_feedback:

                startIntent(FeedbackActivity.class);
                break;
            case R.id.tv_update_version:

                doUpdateApp();

                break;
            case R.id.tv_sign_out:
                // Passing null clears the stored user before WelcomeActivity opens and requestExit
                // runs.
                App.getInstance().refreshUser(null);
                startIntent(WelcomeActivity.class);
                requestExit();

                break;
        }
    }

    private void doUpdateApp() {

        mUserApi.addRequestCode(HTTP_CODE_GET_VERSION);
        mUserApi.getAppInfo();
    }

    @Override
    public void onResponse(Request request, Response response) {

        // On failure neither the cached ispush nor the switch is changed here; only the error text
        // is shown.
        if (response.isResponseFail()) {

            ToastUtil.show(this, response.error);
        } else {

            if(request.requestCode == HTTP_CODE_SWITCH_PUSH) {

                // The tag set in the switch listener holds 1 or 0 as an Integer, which this cast
                // unboxes.
                int state =   (int) request.tag;

                if (mUserResponse != null) {

                    mUserResponse.ispush = state;
                    App.getInstance().refreshUser(mUserResponse);
                    ToastUtil.show(this, R.string.handle_succ);
                }
            } else if (request.requestCode == HTTP_CODE_GET_VERSION && response.targetData instanceof VersionInfo) {

                // The user asked, so a dialog also says when no newer version exists.
                VersionInfo versionInfo = response.cast(VersionInfo.class);
                UpdateVersionManager updateManager = new UpdateVersionManager(this);
                // minVersion arrives as a string and is parsed to an int for setVersion.
                updateManager.setVersion(versionInfo.lastVersion, versionInfo.lastVersionName,
                        Integer.parseInt(versionInfo.minVersion), versionInfo.updateUrl, getString(R.string.has_update_verison));
                updateManager.showRemindDialog(true);
            }
        }
    }
}
