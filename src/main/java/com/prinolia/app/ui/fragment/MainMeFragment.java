/*
 * Drives the personal centre screen. It fills in the name, balance, VIP icon, points, study-card
 * status, password row and push switch from the logged-in user held by App, and routes row taps
 * either to other screens or to server calls. All server calls go through one UserApi, each tagged
 * with a request code, and onResponse dispatches on that code. Fetched or changed users are stored
 * back in App, and version info updates the tips text. WeChat binding takes two steps: the auth
 * flow reports to onComplete, which then sends the bind request.
 */
package com.prinolia.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolia.app.App;
import com.prinolia.app.base.BaseProcessFragment;
import com.prinolia.app.bean.UserInfo;
import com.prinolia.app.bean.VersionInfo;
import com.prinolia.app.db.DaoSharedPreferences;
import com.prinolia.app.dialog.BaseDialog;
import com.prinolia.app.dialog.ChooseTimeDialog;
import com.prinolia.app.net.UserApi;
import com.prinolia.app.ui.FeedbackActivity;
import com.prinolia.app.ui.IntegralDetailActivity;
import com.prinolia.app.ui.InviteFriendsActivity;
import com.prinolia.app.ui.ModifyNameActivity;
import com.prinolia.app.ui.ModifyPasswordActivity;
import com.prinolia.app.ui.ModifyPhoneStep1Activity;
import com.prinolia.app.ui.PassPreviewActivity;
import com.prinolia.app.ui.ShareActivity;
import com.prinolia.app.ui.WalletActivity;
import com.prinolia.app.ui.WelcomeActivity;
import com.prinolia.app.utils.UpdateVersionManager;
import com.prirara.basic.utils.TimeUtil;
import com.prirara.basic.utils.ToastUtil;
import com.evvarex.http.listener.OnHttpListener;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.Response;
import com.quizcat.R;
import com.quanenix.social.AuthApi;
import com.quanenix.social.auth.WeiXinAuth;
import com.quanenix.social.model.User;

import java.util.Locale;

/**
 * 个人中心
 */
public class MainMeFragment extends BaseProcessFragment implements View.OnClickListener, OnHttpListener, AuthApi.OnAuthListener {

    private UserApi mUserApi;

    private TextView mNameTv;
    private TextView mBalanceTv;
    private ImageView mVipImage;
    private TextView mVersionTipsTv;

    private UpdateVersionManager mUpdateManager;
    /**
     * False for the automatic check in initialize and set to true by a tap on the version row.
     * Once it is true, every later version reply also shows the update dialog.
     */
    private boolean mFromUser;
    private WeiXinAuth mWeiXinAuth;
    /**
     * Built on the first tap of the push-time row and reused after that; dismissed in onDestroy.
     */
    private ChooseTimeDialog mTimeDialog;

    private TextView mTvPassState;
    private TextView mTvTotalIntergral;
    /**
     * The user last read from App by refreshUI, and null until a logged-in refreshUI has run. The
     * push switch reply edits it and stores it back in App.
     */
    private UserInfo mUserResponse;
    /**
     * Request codes are attached before each UserApi call, and onResponse picks its branch by
     * them.
     */
    private static final int HTTP_CODE_BIND_WECHAT = 1;
    private static final int HTTP_CODE_SWITCH_PUSH = 2;
    private static final int HTTP_CODE_GET_VERSION = 3;
    private static final int HTTP_CODE_GET_USER = 4;
    private SwitchCompat mSwitchCompat;
    private static final int HTTP_CODE_SAVE_PUSH_TIME = 5;

    public MainMeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String name) {
        return inflater.inflate(R.layout.personal_center, container, false);
    }

    @Override
    public void findView() {

        ResourcesCompat.getFont(getActivity(), R.font.din_medium);
        mTvPassState = findViewById(R.id.tv_pass_state);
        mBalanceTv = findViewById(R.id.tv_balance);
        mVipImage = findViewById(R.id.iv_vip);
        mVersionTipsTv = findViewById(R.id.version_tips_tv);
        mNameTv = findViewById(R.id.tv_name);


        // Every tappable row shares onClick, which chooses the action by view id.
        findViewById(R.id.rl_modify_pwd).setOnClickListener(this);
        findViewById(R.id.rl_wallet_item).setOnClickListener(this);
        findViewById(R.id.iv_edit).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.btn_punch).setOnClickListener(this);
        findViewById(R.id.rl_check_version).setOnClickListener(this);
        findViewById(R.id.rl_bind_wechat).setOnClickListener(this);
        findViewById(R.id.rl_modify_phone).setOnClickListener(this);
        findViewById(R.id.rl_pass_item).setOnClickListener(this);
        // 邀请好友
        findViewById(R.id.rl_invite_friends).setOnClickListener(this);
        findViewById(R.id.rl_push_time_item).setOnClickListener(this);

        mTvTotalIntergral = findViewById(R.id.tv_total_integral);
        mTvTotalIntergral.setOnClickListener(this);

        mSwitchCompat = findViewById(R.id.switch_push);
    }

    @Override
    public void initialize() {
        // The API and the WeChat auth are created before any request. This version check leaves
        // mFromUser false, so it only updates the tips text.
        mUserApi = new UserApi();
        mUserApi.setListener(this);
        mWeiXinAuth = new WeiXinAuth(getActivity());
        mWeiXinAuth.setAuthListener(this);
        mFromUser = false;
        // 获取最新版本
        getVersion();
        refreshUI();
    }

    @Override
    public void onReceiveBroadcast(int code, Bundle bundle) {
        super.onReceiveBroadcast(code, bundle);
        if (!isAdded()) {
            return;
        }
        // Code 4 redraws from the user already stored in App without a request. Codes 5 and 1
        // fetch the user from the server, and its reply redraws. Any other code is left to the
        // superclass.
        if (code == 4) {
            refreshUI();
        } else if (code == 5) {
            mUserApi.addRequestCode(HTTP_CODE_GET_USER);
            mUserApi.getUserInfo();
        } else if (code == 1) {
            mUserApi.addRequestCode(HTTP_CODE_GET_USER);
            mUserApi.getUserInfo();
        }
    }

    private void refreshUI() {
        // When no user is logged in, nothing is redrawn and the views keep their previous values.
        if (App.getInstance().isLogined()) {
            mUserResponse = App.getInstance().getUserInfo();
            if (!TextUtils.isEmpty(mUserResponse.nickname)) {
                mNameTv.setText(mUserResponse.nickname);
            } else {
                mNameTv.setText(mUserResponse.mobile);
            }
            // The cast to int drops any fractional part of the balance before it is shown.
            mBalanceTv.setText((int) mUserResponse.balance + " " + getString(R.string.user_balance_desc));
            mVipImage.setImageResource(mUserResponse.isPayPass() ? R.mipmap.ic_vip_pressed : R.mipmap.ic_vip_normal);
            // 金币
            mTvTotalIntergral.setText(String.valueOf(mUserResponse.catpoint));
            // 题卡的到期时间
            boolean isPayPass = mUserResponse.isPayPass();
            // A paying member sees the activated text, which is replaced by the expiry date in
            // yyyy-MM-dd form whenever studyCardTime is non-zero. Everyone else sees the
            // no-membership text.
            if (isPayPass) {
                mTvPassState.setText(R.string.member_has_activated);
                // 显示到期时间
                if ( mUserResponse.studyCardTime!=0){
                    mTvPassState.setText(String.format(Locale.getDefault(), getString(R.string.maturity_format),
                            TimeUtil.convertTime("yyyy-MM-dd", mUserResponse.studyCardTime)));
                }
            } else {
                mTvPassState.setText(R.string.no_membership);
            }

            // 密码为空 没有修改密码的  有密码才显示

            if (TextUtils.isEmpty(mUserResponse.password)) {

                findViewById(R.id.rl_modify_pwd).setVisibility(View.GONE);
            } else {

                findViewById(R.id.rl_modify_pwd).setVisibility(View.VISIBLE);
            }
            // 设置推送按钮
            boolean isPush = mUserResponse.ispush == 1;
            // The listener is detached first, so this sets the state without sending a request.
            mSwitchCompat.setOnCheckedChangeListener(null);
            mSwitchCompat.setChecked(isPush);

            // 推送设置按钮
            mSwitchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {

                // The listener is attached only after setChecked, so only the user's own toggles
                // reach this code and send a request.
                if (mUserResponse != null) {

                    // Sends the switch's position. The value travels in the request tag
                    // and is written to ispush only when the server succeeds.
                    int state = isChecked ? 1 : 0;
                    mUserApi.addRequestCode(HTTP_CODE_SWITCH_PUSH);
                    mUserApi.setTag(state);
                    mUserApi.switchPush(state);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        if (!isAdded()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_punch: // 分享
                startIntent(ShareActivity.class);
                break;
            case R.id.iv_edit: // 修改名字
                startIntent(ModifyNameActivity.class);
                break;
            case R.id.rl_invite_friends: // 邀请好友

                startIntent(InviteFriendsActivity.class);
                break;
            case R.id.rl_wallet_item: // 我的钱包
                startIntent(WalletActivity.class);
                break;
            case R.id.rl_bind_wechat: // 绑定微信

                // Only works for a logged-in user. A stored openid means WeChat is already bound,
                // so a toast is shown instead of starting auth; otherwise the auth result arrives
                // in onComplete, onError or onCancel.
                if (App.getInstance().isLogined()) {
                    UserInfo user = App.getInstance().getUserInfo();
                    if (user != null && !TextUtils.isEmpty(user.openid)) {
                        ToastUtil.show(getActivity(), R.string.bind_wechat_repeat);
                    } else {
                        mWeiXinAuth.doOauthVerify();
                    }
                }

                break;
            case R.id.rl_feedback:  //反映与建议
                startIntent(FeedbackActivity.class);
                break;
            case R.id.rl_modify_pwd: // 修改密码
                startIntent(ModifyPasswordActivity.class);
                break;
            case R.id.rl_modify_phone: // 修改手机号
                startIntent(ModifyPhoneStep1Activity.class);
                break;
            case R.id.rl_check_version: // 版本
                // Marks this check as user-triggered, so its reply also shows the update dialog.
                mFromUser = true;
                // 获取最新版本
                getVersion();
                break;
            case R.id.tv_logout: // 退出
                // 提示
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.logout_msg)
                        .setPositiveButton(R.string.confirm, (dialog, which) -> {
                            dialog.dismiss();
                            // The user and the saved latest question are cleared before the
                            // welcome screen opens and this screen exits.
                            App.getInstance().refreshUser(null);
                            // 退出登录时清空最新浏览的错题
                            DaoSharedPreferences.getInstance().setLatestQuestion("");
                            startIntent(WelcomeActivity.class);
                            requestExit();
                        })
                        .setNegativeButton(R.string.cancel1, (dialog, which) -> {
                            // 取消并且 dismiss
                            dialog.dismiss();
                        })
                        .create()
                        .show();

                break;
            case R.id.tv_total_integral: // 积分详情

                startIntent(IntegralDetailActivity.class);
                break;
            case R.id.rl_pass_item: // 我的题卡

                startIntent(PassPreviewActivity.class);
                break;
            case R.id.rl_push_time_item: // 推送时间段设置

                // The dialog and its callback are set up once. Each chosen time is sent with code
                // 5, and later taps only show the dialog again.
                if (mTimeDialog == null) {

                    mTimeDialog = new ChooseTimeDialog(getActivity());
                    mTimeDialog.setCallback(time -> {

                        mUserApi.addRequestCode(HTTP_CODE_SAVE_PUSH_TIME);
                        mUserApi.modifyPushTime(time);
                    });
                }
                mTimeDialog.show();
                break;
        }
    }

    private void getVersion() {
        // The code is set first, so the reply takes the version branch in onResponse.
        mUserApi.addRequestCode(HTTP_CODE_GET_VERSION);
        mUserApi.getAppInfo();
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (!isAdded()) {
            return;
        }
        // For every request code, a failure only shows the server's error, and no stored user or
        // view is changed.
        if (response.isResponseFail()) {
            ToastUtil.show(getActivity(), response.error);
        } else {
            if (request.requestCode == HTTP_CODE_SWITCH_PUSH) { // 推送开关
                // The 0 or 1 sent with the request comes back in the tag. It is written to ispush
                // and saved to App only after the server accepts it.
                int state = (Integer) request.tag;
                if (mUserResponse != null) {

                    mUserResponse.ispush = state;
                    App.getInstance().refreshUser(mUserResponse);
                    ToastUtil.show(getActivity(), R.string.handle_succ);
                }
            } else if (request.requestCode == HTTP_CODE_GET_VERSION) { // 最新版本

                if (response.targetData instanceof VersionInfo) {

                    VersionInfo versionInfo = response.cast(VersionInfo.class);
                    if (mUpdateManager == null) {
                        mUpdateManager = new UpdateVersionManager(getActivity());
                    }
                    // The server's version number and name, the installed version code, the
                    // download url and a message are handed over; checkNeedUpdate then picks the
                    // tips text.
                    mUpdateManager.setVersion(versionInfo.lastVersion,
                            versionInfo.lastVersionName,
                            UpdateVersionManager.getVersionCode(getActivity()),
                            versionInfo.updateUrl,
                            getString(R.string.has_update_verison));
                    // 判断版本
                    if (mUpdateManager.checkNeedUpdate()) {

                        mVersionTipsTv.setText(R.string.has_new_version);
                    } else {
                        mVersionTipsTv.setText(R.string.latest_version_tips);
                    }
                    // 用户触发的需要提示
                    if (mFromUser) {
                        mUpdateManager.showRemindDialog(false);
                    }
                }
            } else if (request.requestCode == HTTP_CODE_BIND_WECHAT) { // 绑定微信

                // The returned user replaces the stored one and is marked as phone-bound before
                // saving. The screen is not redrawn here.
                UserInfo userInfo = response.cast(UserInfo.class);
                userInfo.isBindPhone = true;
                App.getInstance().refreshUser(userInfo);
                ToastUtil.show(getActivity(), R.string.bind_wechat_succ);
            } else if (request.requestCode == HTTP_CODE_GET_USER) { // 获取用户

                if (response.targetData instanceof UserInfo) {

                    // The fetched user is saved to App first, because refreshUI reads it back from
                    // App to redraw.
                    UserInfo userInfo = response.cast(UserInfo.class);
                    App.getInstance().refreshUser(userInfo);
                    refreshUI();
                }
            } else if (request.requestCode == HTTP_CODE_SAVE_PUSH_TIME) { // 保存推送时间段

                // Saving the push time only shows a toast; nothing is stored locally.
                ToastUtil.show(getActivity(), R.string.save_succ);
            }
        }
    }

    @Override
    public void onComplete(int platform, User result) {
        UserInfo user = App.getInstance().getUserInfo();
        mUserApi.addRequestCode(HTTP_CODE_BIND_WECHAT);
        mUserApi.bindWechat(user.userid, result.openid, result.nickName, result.avatar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The push-time dialog is dismissed with the fragment; it is still null if the row was
        // never tapped.
        BaseDialog.dismiss(mTimeDialog);
    }

    @Override
    public void onError(int platform, String error) {
        // Auth errors only show a toast; a cancelled auth does nothing.
        ToastUtil.show(getActivity(), error);
    }

    @Override
    public void onCancel(int platform) {
    }
}
