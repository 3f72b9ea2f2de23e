/*
 * Receives WeChat's callback intents and passes each answer on: sign-in answers go to
 * WeiXinAuth.onResp, all others to ShareApi.onResp. The screen then finishes. Intents the SDK
 * cannot handle, and incoming requests, simply close the screen.
 */
package com.quizcat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanenix.social.ShareApi;
import com.quanenix.social.SocialConfig;
import com.quanenix.social.auth.WeiXinAuth;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The screen WeChat answers sign-in and share requests to: it hands the answer to the waiting WeiXinAuth or ShareApi
 * listener and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, SocialConfig.getWeixinId());
        if (!mApi.handleIntent(getIntent(), this))
            finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when the screen is reused for a new callback.
        setIntent(intent);
        if (!mApi.handleIntent(intent, this))
            finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Sign-in answers arrive as SendAuth.Resp; every other answer type is treated as a share
        // result.
        if (resp instanceof SendAuth.Resp)
            WeiXinAuth.onResp((SendAuth.Resp) resp);
        else
            ShareApi.onResp(resp);
        finish();
    }
}
