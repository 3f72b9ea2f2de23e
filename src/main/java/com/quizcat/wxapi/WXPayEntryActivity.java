package com.quizcat.wxapi;

import com.quanenix.social.PayApi;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * The screen WeChat answers payments to: it hands the answer to the waiting WxPay's listener and closes.
 */
public class WXPayEntryActivity extends WXEntryActivity {
    @Override
    public void onResp(BaseResp resp) {
        PayApi.onWeixinResp(resp);
        finish();
    }
}
