/*
 * Entry screen that logs the user in through one-tap number verification with UMVerifyCommon, the
 * code login screen, or WeChat OAuth bound to an account on the server. initialize builds the
 * verifier and preloads it; after the first launch the preload result runs the register path by
 * itself, while on the first launch a tap is needed. A tap first requests runtime permissions,
 * sets mFromUser and clears the first-open flag, then goes through handleClick, which uses
 * verifier login only when it is supported and preloaded. A WeChat auth result calls bindWechat,
 * and the UserInfo reply either completes login into MainActivity or sends the user to
 * RegisterActivity.
 */
package com.prinolia.app.ui;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prinolia.app.App;
import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.UserInfo;
import com.prinolia.app.common.UMVerifyCommon;
import com.prinolia.app.db.DaoSharedPreferences;
import com.prinolia.app.net.UserApi;
import com.prirara.basic.utils.PermissionUtil;
import com.prirara.basic.utils.ToastUtil;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.quanenix.social.AuthApi;
import com.quanenix.social.auth.WeiXinAuth;
import com.quanenix.social.model.User;

public class WelcomeActivity extends BaseUMStatisticsActivity implements View.OnClickListener, AuthApi.OnAuthListener, OnHttpListener {

    private static final int HTTP_CODE_BIND_WECHAT = 1;
    private UserApi mUserApi;
    private WeiXinAuth mWeiXinAuth;
    private UMVerifyCommon mUMVerifyCommon;
    /**
     * Set by the preload callbacks; handleClick uses verifier login only while this is true.
     */
    private boolean mPreloadSuccessed = false;
    /**
     * True once the user has tapped with permissions granted; the verifier's switch and failure
     * callbacks open the code login screen only when it is true.
     */
    private boolean mFromUser;
    private User mWechatUser;

    @Override
    public void onCreate(Bundle savedInstanceState, String url) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome);
    }

    @Override
    public void findView() {
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.tv_login_wechat).setOnClickListener(this);
    }

    @Override
    public void initialize() {
        mWeiXinAuth = new WeiXinAuth(this);
        mWeiXinAuth.setAuthListener(this);
        mUserApi = new UserApi();
        mUserApi.setListener(this);
        // The verifier is made on every start; after the first launch, verification also starts
        // without a tap. auto=true lets the preload result pick the login path.
        umVerify(!DaoSharedPreferences.getInstance().getIsFirstOpen());
    }

    @Override
    public void onClick(View v) {
        // Every tap, on either button, first requests these four permissions; the button's action
        // waits for the result.
        PermissionUtil.with(this)
                .listener((allowed, perDeniedFlag) -> {
                    if (allowed) {
                        mFromUser = true;
                        DaoSharedPreferences.getInstance().setIsFirstOpen(false);
                        // With a successful preload the tap runs at once; otherwise it runs only
                        // when the device does not support verification, so a tap while supported
                        // but not yet preloaded does nothing here.
                        if (mPreloadSuccessed) {
                            handleClick(v);
                        } else {
                            if (mUMVerifyCommon != null && !mUMVerifyCommon.isSupportVerify()) {
                                handleClick(v);
                            }
                        }
                    } else {
                        // Shows a fixed toast message when permissions are denied.
                        ToastUtil.show(this, "权限获取失败");
                    }
                }).request(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void umVerify(boolean auto) {
        // The verifier and its callback are built once; later calls only preload again.
        if (mUMVerifyCommon == null) {
            mUMVerifyCommon = new UMVerifyCommon(this);
            mUMVerifyCommon.setCallback(new UMVerifyCommon.OnVerifyCallback() {
                @Override
                public void loginSuccessed(UserInfo userInfo) {
                    App.getInstance().refreshUser(userInfo);
                    ToastUtil.show(App.getInstance(), R.string.login_succ);
                    App.getInstance().bindToken();
                    startIntent(MainActivity.class);
                    finish();
                }

                @Override
                public void onSwitchVerify() {
                    if (mFromUser) {
                        startIntent(LoginByCodeActivity.class);
                    }
                }

                @Override
                public void onLoginFaild() {
                    if (mFromUser) {
                        startIntent(LoginByCodeActivity.class);
                    }
                }
            });
        }
        mUMVerifyCommon.proload(new UMPreLoginResultListener() {
            @Override
            public void onTokenSuccess(String yourToken) {
                mPreloadSuccessed = true;
                // With auto set, both preload outcomes run the register path: success leads to
                // verifier login, failure to the code login screen through handleClick's else
                // branch.
                if (auto) {
                    handleClick(findViewById(R.id.btn_register));
                }
            }

            @Override
            public void onTokenFailed(String vendor, String errMsg) {
                mPreloadSuccessed = false;
                if (auto) {
                    handleClick(findViewById(R.id.btn_register));
                }
            }
        });
    }

    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // All three checks must hold; a supported device whose preload failed opens the
                // code login screen instead.
                if (mUMVerifyCommon != null && mUMVerifyCommon.isSupportVerify() && mPreloadSuccessed) {
                    mUMVerifyCommon.login();
                } else {
                    startIntent(LoginByCodeActivity.class);
                }
                break;
            case R.id.tv_login_wechat:
                mWeiXinAuth.doOauthVerify();
                break;
        }
    }

    @Override
    public void onComplete(int type, User response) {
        // Kept so RegisterActivity can receive the WeChat profile if the server reports no bound
        // phone.
        mWechatUser = response;
        mUserApi.addRequestCode(HTTP_CODE_BIND_WECHAT);
        // The reply arrives in onResponse as a UserInfo.
        mUserApi.bindWechat("", response.openid, response.nickName, response.avatar);
    }

    @Override
    public void onError(int type, String error) {
        ToastUtil.show(this, error);
    }

    @Override
    public void onCancel(int type) {

    }

    @Override
    public void onResponse(Request request, Response response) {
        // Only the bind request is sent through mUserApi here, so every reply is handled as its
        // result.
        if (response.isResponseFail()) {
            ToastUtil.show(this, response.error);
        } else if (response.targetData instanceof UserInfo) {
            UserInfo userInfo = response.cast(UserInfo.class);
            // A user with a bound phone is logged in directly; otherwise registration continues
            // with the WeChat profile and this screen stays open.
            if (userInfo.isBindPhone) {
                App.getInstance().refreshUser(userInfo);
                ToastUtil.show(this, R.string.login_succ);
                App.getInstance().bindToken();
                startIntent(MainActivity.class);
                finish();
            } else {
                RegisterActivity.makeActivity(this, mWechatUser);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the verifier only if it was created.
        if (mUMVerifyCommon != null) {
            mUMVerifyCommon.release();
        }
    }
}
