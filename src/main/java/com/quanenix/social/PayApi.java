package com.quanenix.social;

import android.app.Activity;

import com.quanenix.social.model.PayBaseContent;
import com.quanenix.social.pay.AliPay;
import com.quanenix.social.pay.WxPay;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.UUID;

/**
 * A payment through a provider's SDK. The result reaches the listener on the main thread.
 */
public abstract class PayApi {
    /** The payment waiting for WeChat's answer, which WXPayEntryActivity hands to onWeixinResp. */
    private static PayApi sWaiting;

    protected Activity mAct;
    private OnPayListener mListener;

    public PayApi(Activity activity) {
        mAct = activity;
    }

    public abstract void pay(PayBaseContent content);

    public abstract void pay(String subject, String body, String price);

    /** orderInfo: the order as the server signed it (for Alipay, the whole order string payV2 takes). */
    public abstract void pay(String orderInfo);

    /**
     * payType: 1 WeChat, 2 Alipay. WeChat takes no order string (WxPay.pay(String) throws): the callers send WeChat
     * orders as a PayBaseContent to WxPay.
     */
    public static void pay(Activity activity, int payType, String orderInfo, OnPayListener listener) {
        PayApi api = payType == 1 ? new WxPay(activity) : new AliPay(activity);
        api.setOnPayListener(listener);
        api.pay(orderInfo);
    }

    public void setOnPayListener(OnPayListener listener) {
        mListener = listener;
        sWaiting = this;
    }

    protected void callbackPayOk() {
        mAct.runOnUiThread(() -> mListener.onPayOk());
    }

    protected void callbackPayFail(final String msg) {
        mAct.runOnUiThread(() -> mListener.onPayFail(msg));
    }

    /** A unique trade number for orders made on the device. */
    protected String getOutTradeNo() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** No notify URL is configured: this app's server makes and signs its orders. */
    protected String getNotifyUrl() {
        return null;
    }

    /** Called by WXPayEntryActivity with WeChat's answer to the waiting payment. */
    public static void onWeixinResp(BaseResp resp) {
        PayApi api = sWaiting;
        sWaiting = null;
        if (api == null)
            return;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK)
            api.callbackPayOk();
        else
            api.callbackPayFail(api.mAct.getString(R.string.pay_fail));
    }

    public interface OnPayListener {
        void onPayOk();

        void onPayFail(String error);
    }
}
