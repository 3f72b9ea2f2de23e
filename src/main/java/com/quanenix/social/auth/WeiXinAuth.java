/*
 * Runs WeChat sign-in in two halves joined by a static field. doOauthVerify sends an authorization
 * request and records itself as waiting. onResp, called later from WXEntryActivity, takes and
 * clears that instance. A cancelled or failed answer goes straight to the listener. A success
 * starts a background task that trades the code for a token, then the token for the profile, and
 * reports a User or an error message on the main thread.
 */
package com.quanenix.social.auth;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.evvarex.http.Server;
import com.evvarex.http.config.HttpConnectionConfig;
import com.evvarex.http.model.RequestParams;
import com.quanenix.social.AuthApi;
import com.quanenix.social.SocialConfig;
import com.quanenix.social.model.ShareType;
import com.quanenix.social.model.User;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.IOException;

/**
 * WeChat sign-in: WeChat answers a code to WXEntryActivity, which hands it to onResp; the code is exchanged for an
 * access token and the user's profile with the app id and secret from SocialConfig.
 */
public class WeiXinAuth extends AuthApi {
    /** The sign-in waiting for WeChat's answer. */
    private static WeiXinAuth sWaiting;

    public WeiXinAuth(Activity activity) {
        super(activity);
    }

    @Override
    public void doOauthVerify() {
        IWXAPI api = WXAPIFactory.createWXAPI(mAct, SocialConfig.getWeixinId(), true);
        api.registerApp(SocialConfig.getWeixinId());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        // isWXAppInstalled is checked first, so no request is sent when WeChat is missing; a
        // refused send reports the same message.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            mListener.onError(ShareType.WEIXIN, SocialConfig.WX_NOT_INSTALLED);
            return;
        }
        // The instance is recorded only after a successful send, so onResp ignores answers when
        // nothing is waiting.
        sWaiting = this;
    }

    /** Called by WXEntryActivity with WeChat's answer to the waiting sign-in. */
    public static void onResp(SendAuth.Resp resp) {
        final WeiXinAuth auth = sWaiting;
        sWaiting = null;
        if (auth == null)
            return;
        // Cancel is checked before the general error so the listener can tell the two apart.
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            auth.mListener.onCancel(ShareType.WEIXIN);
        } else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            auth.mListener.onError(ShareType.WEIXIN, resp.errStr);
        } else {
            new AsyncTask<String, Void, Object>() {
                @Override
                protected Object doInBackground(String... code) {
                    try {
                        JSONObject token = fetch("https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                                + SocialConfig.getWeixinId() + "&secret=" + SocialConfig.getWeixinSecret()
                                + "&code=" + code[0] + "&grant_type=authorization_code");
                        // The second request needs both the access_token and the openid from the
                        // first; if either field is missing, getString throws and the task ends in
                        // the error branch.
                        JSONObject info = fetch("https://api.weixin.qq.com/sns/userinfo?access_token="
                                + token.getString("access_token") + "&openid=" + token.getString("openid"));
                        User user = new User();
                        // openid is required through getString, while nickname and avatar fall
                        // back to empty strings through optString.
                        user.openid = info.getString("openid");
                        user.nickName = info.optString("nickname");
                        user.avatar = info.optString("headimgurl");
                        return user;
                    } catch (Exception e) {
                        Log.e("WeiXinAuth", "profile", e);
                        // Returning a String instead of a User marks failure; onPostExecute tells
                        // the two apart by type.
                        return "微信登录失败";
                    }
                }

                @Override
                protected void onPostExecute(Object result) {
                    if (result instanceof User)
                        auth.mListener.onComplete(ShareType.WEIXIN, (User) result);
                    else
                        auth.mListener.onError(ShareType.WEIXIN, (String) result);
                }
            }.execute(resp.code);
        }
    }

    /** A GET to WeChat's API; its errors come back as {errcode, errmsg}. */
    private static JSONObject fetch(String url) throws Exception {
        RequestParams params = new RequestParams();
        params.httpMethod = "GET";
        params.requestUrl = url;
        JSONObject json = new JSONObject(Server.request(params, HttpConnectionConfig.getDefault()).data);
        // WeChat reports errors inside a normal response body, so a non-zero errcode is turned
        // into an exception; a body without errcode counts as success.
        if (json.optInt("errcode") != 0)
            throw new IOException(json.optString("errmsg"));
        return json;
    }
}
