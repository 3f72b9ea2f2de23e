/*
 * Builds the account requests: SMS codes, registration, login, passwords, profile, push settings,
 * WeChat binding and sharing. Each one is a fresh HttpParams posted through the inherited doPost.
 * The four public SMS senders only fix a numeric type for the private sendSMSCode, so that number
 * is all that tells those requests apart. Fields such as logindevice and evn are added only in
 * some methods, so payloads for similar actions differ.
 */
package com.prinolia.app.net;

import android.text.TextUtils;

import com.prinolia.app.App;
import com.prinolia.app.bean.ShareInfo;
import com.prinolia.app.bean.UserInfo;
import com.prinolia.app.bean.VersionInfo;
import com.prirara.basic.utils.AppUtil;
import com.evvarex.http.model.HttpParams;

public class UserApi extends IBaseApi {

    /**
     * Sent as "logindevice" by both register overloads and by the password login; the token and
     * SMS-code logins leave it out.
     */
    private static final int DEVICE_TYPE = 0;

    /**
     * Shared by the four send*SmsCode methods, each passing its own type: register 0, forgot
     * password 1, change phone 2, login 4. The language is always attached, and a String response
     * is expected.
     */
    private void sendSMSCode(String mobile, int type) {
        HttpParams params = new HttpParams();
        params.addJsonParam("mobile", mobile);
        params.addJsonParam("type", type);
        params.addJsonParam("evn", AppUtil.getSystemLanguage());
        doPost(HttpConstants.GET_SMS_CODE, params, String.class);
    }

    /**
     * 发送注册的验证码
     */
    public void sendRegisterSmsCode(String mobile) {
        sendSMSCode(mobile, 0);
    }

    public void sendLoginSmsCode(String mobile) {
        sendSMSCode(mobile, 4);
    }

    /**
     * 发送忘记密码
     */
    public void sendForgetPwdSmsCode(String mobile) {
        sendSMSCode(mobile, 1);
    }

    /**
     * 发送修改手机号的验证码
     */
    public void sendModifyPhoneSmsCode(String mobile) {
        sendSMSCode(mobile, 2);
    }

    /**
     * 注册
     */
    public void doRegister(String mobile, String smsCode, String password) {
        HttpParams params = new HttpParams();
        params.addJsonParam("mobile", mobile);
        params.addJsonParam("smscode", smsCode);
        params.addJsonParam("password", password);
        params.addJsonParam("logindevice", DEVICE_TYPE);
        doPost(HttpConstants.REGISTER, params, UserInfo.class);
    }

    /**
     * Registration variant for a WeChat sign-in: it adds openid, WeChat name and portrait, plus
     * the language, which the mobile-only overload does not send.
     */
    public void doRegister(String openId, String showName, String portrait, String mobile, String smsCode, String pwd) {
        HttpParams params = new HttpParams();
        params.addJsonParam("openid", openId);
        params.addJsonParam("wxname", showName);
        params.addJsonParam("wxportrait", portrait);
        params.addJsonParam("mobile", mobile);
        params.addJsonParam("smscode", smsCode);
        params.addJsonParam("password", pwd);
        params.addJsonParam("logindevice", DEVICE_TYPE);
        params.addJsonParam("evn", AppUtil.getSystemLanguage());
        doPost(HttpConstants.REGISTER, params, UserInfo.class);
    }

    /**
     * 登录
     */
    public void doLogin(String mobile, String password) {
        HttpParams params = new HttpParams();
        params.addJsonParam("mobile", mobile);
        params.addJsonParam("password", password);
        params.addJsonParam("logindevice", DEVICE_TYPE);
        params.addJsonParam("evn", AppUtil.getSystemLanguage());
        doPost(HttpConstants.LOGIN, params, UserInfo.class);
    }

    /**
     * 一键登录
     */
    public void doLogin(String token) {
        // Only the token is sent; there is no device type or language.
        HttpParams params = new HttpParams();
        params.addJsonParam("token", token);
        doPost(HttpConstants.LOGIN_BY_TOKEN, params, UserInfo.class);
    }

    public void doLoginByCode(String mobile, String smsCode) {
        HttpParams params = new HttpParams();
        params.addJsonParam("mobile", mobile);
        params.addJsonParam("smscode", smsCode);
        // Sends mobile and SMS code only, without logindevice or evn, and expects a UserInfo.
        doPost(HttpConstants.LOGIN_BY_CODE, params, UserInfo.class);
    }

    /**
     * 修改密码
     */
    public void modifyPwd(String oldPwd, String newPwd) {
        HttpParams params = new HttpParams();
        params.addJsonParam("opassword", oldPwd);
        params.addJsonParam("password", newPwd);
        // The old password goes as "opassword" and the new one as "password"; keep that pairing.
        doPost(HttpConstants.MODIFY_PWD, params, null);
    }

    /**
     * 更新用户信息
     */
    public void updateInfo(String userName, String portrait) {
        HttpParams params = new HttpParams();
        // Null or empty values are left out rather than sent blank, so a caller can change just
        // one field. With both empty, the post carries no fields.
        if (!TextUtils.isEmpty(userName)) {
            params.addJsonParam("nickname", userName);
        }
        if (!TextUtils.isEmpty(portrait)) {
            params.addJsonParam("portrait", portrait);
        }
        doPost(HttpConstants.UPDATE_INFO, params, null);
    }

    /**
     * 获取版本信息
     */
    public void getAppInfo() {
        HttpParams params = new HttpParams();
        // The app type is a fixed string "1", not an int.
        params.addJsonParam("apptype", "1");
        doPost(HttpConstants.APP_VERSION_INFO, params, VersionInfo.class);
    }

    /**
     * 意见反馈
     */
    public void feedback(String content, String contact) {
        HttpParams params = new HttpParams();
        params.addJsonParam("content", content);
        // The contact argument is always sent under the "email" key, whatever form it takes.
        params.addJsonParam("email", contact);
        doPost(HttpConstants.FEEDBACK, params, null);
    }

    /**
     * 推送开关
     */
    public void switchPush(int push) {
        HttpParams params = new HttpParams();
        // The value is passed through unchanged as "ispush", with no range check here.
        params.addJsonParam("ispush", push);
        doPost(HttpConstants.SWITCH_PUSH, params, null);
    }

    public void updatePwd(String mobile, String smscode, String password) {
        HttpParams params = new HttpParams();
        params.addJsonParam("mobile", mobile);
        params.addJsonParam("smscode", smscode);
        params.addJsonParam("password", password);
        // Resets the password through an SMS code on the FORGET_PWD endpoint, whereas modifyPwd
        // needs the old password instead.
        doPost(HttpConstants.FORGET_PWD, params, null);
    }

    /**
     * 用户绑定微信信息
     *
     * @param userid    没有可以不传
     * @param wxid      微信登录时的openid
     * @param wxname    微信昵称
     * @param wxportrait  微信头像URL地址
     */
    public void bindWechat(String userid,String wxid,String wxname,String wxportrait) {
        HttpParams params = new HttpParams();
        // userid is omitted when null or empty, as the Javadoc allows; openid, name and portrait
        // are added unconditionally.
        if(!TextUtils.isEmpty(userid)) {
            params.addJsonParam("userid", userid);
        }
        params.addJsonParam("openid", wxid);
        params.addJsonParam("wxname", wxname);
        params.addJsonParam("wxportrait", wxportrait);
        doPost(HttpConstants.BIND_WECHAT, params, UserInfo.class);
    }

    /**
     * 获取分享信息
     */
    public void getShares() {
        HttpParams params = new HttpParams();
        params.addJsonParam("userId", App.getInstance().getCurrentUserId());
        doPost(HttpConstants.SHARE, params, ShareInfo.class);

    }

    public void getUserInfo() {
        // Posts no fields of its own, and the response is expected as a UserInfo.
        doPost(HttpConstants.GET_USER_INFO, new HttpParams(), UserInfo.class);
    }

    public void checkPwd(String pwd) {
        HttpParams params = new HttpParams();
        params.addJsonParam("password", pwd);
        // The password to verify is the only field, and no response class is given.
        doPost(HttpConstants.VERIFY_PWD, params, null);
    }

    public void modifyPhone(String phone, String code) {
        HttpParams params = new HttpParams();
        params.addJsonParam("mobile", phone);
        params.addJsonParam("smscode", code);
        // Expects a UserInfo back, unlike modifyPwd and updateInfo, which pass null.
        doPost(HttpConstants.MODIFY_PHONE, params, UserInfo.class);
    }

    public void modifyPushTime(String time) {
        HttpParams params = new HttpParams();
        params.addJsonParam("pushTime", time);
        // pushTime is sent as the given string, so its format is set by the caller.
        params.addJsonParam("userId",App.getInstance().getCurrentUserId());
        doPost(HttpConstants.URL_SET_PUSH_TIME,params,null);
    }

    public void shareCalculate() {
        // Posts an empty HttpParams with no response class.
        doPost(HttpConstants.URL_SHARES, new HttpParams(), null);
    }
}
