/*
 * Runs Alipay payments through the SDK's PayTask. The three-argument pay builds an order string
 * with createOrderInfo, signs it with the configured private key, URL-encodes the signature, and
 * appends it with the sign type. It then hands the full string to pay(String), which calls payV2
 * in a background task and turns the outcome into callbackPayOk or callbackPayFail in
 * onPostExecute. pay(PayBaseContent) feeds the object's toString into that same path.
 */
package com.quanenix.social.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.evvarex.http.utils.AsyncTaskEx;
import com.quanenix.social.PayApi;
import com.quanenix.social.R;
import com.quanenix.social.SocialConfig;
import com.quanenix.social.model.PayBaseContent;
import com.quanenix.social.pay.extra.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AliPay extends PayApi{

    public AliPay(Activity activity) {
        super(activity);
    }

    @Override
    public void pay(PayBaseContent content) {
        // Whatever toString produces must already be a complete signed order string, because it is
        // sent unchanged.
        pay(content.toString());
    }

    @Override
    public void pay(String subject, String body, String price) {
        String orderInfo = createOrderInfo(subject, body, price);

        String info = sign(orderInfo);
        // If encoding throws, info keeps the raw signature; UTF-8 is a required charset, so this
        // path is not taken.
        try {
            info = URLEncoder.encode(info, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The signature covers only orderInfo, so it is computed before the sign and sign_type
        // pairs are appended. The result looks like orderInfo&sign="…"&sign_type="RSA2".
        pay(orderInfo + "&sign=\"" + info + "\"&" + getSignType());
    }

    @Override
    public void pay(final String orderInfo) {
        // payV2 blocks while the payment flow runs, so it is called in doInBackground and only the
        // result is handled in onPostExecute.
        AsyncTaskEx<Void, Void, PayResult> task = new AsyncTaskEx<Void, Void, PayResult>(){
            @Override
            protected PayResult doInBackground(Void... voids) {
                PayResult result = new PayResult();
                PayTask alipay = new PayTask(mAct);
                try {
                    Map<String, String> _result = alipay.payV2(orderInfo, true);

                    Set<String> keys = _result.keySet();
                    Iterator<String> it = keys.iterator();
                    String resultStatus = "";
                    String resultInfo = "";
                    String memo = "";
                    // Reads just three keys; any key missing from the map leaves its variable as
                    // an empty string.
                    while (it.hasNext()) {
                        String key = it.next();

                        if (TextUtils.equals(key, "resultStatus")) {
                            resultStatus = _result.get(key);
                        } else if (TextUtils.equals(key, "result")) {
                            resultInfo = _result.get(key);
                        } else if (TextUtils.equals(key, "memo")){
                            memo = _result.get(key);
                        }
                    }

                    // Only the exact status "9000" counts as success. Any other value, including
                    // an empty status when the key is absent, takes the pay_fail branch.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        result.isPayOk = true;
                    } else {
                        Log.e("TAG", "pay error result = " + resultInfo);
                        result.isPayOk = false;
                        result.message = mAct.getString(R.string.pay_fail);
                    }
                } catch (Exception e) {
                    // An exception from the SDK gives the pay_fail_wait message, which differs
                    // from the pay_fail message used for a non-success status.
                    result.isPayOk = false;
                    result.message = mAct.getString(R.string.pay_fail_wait);
                }

                return result;
            }

            @Override
            protected void onPostExecute(PayResult result) {
                if (result.isPayOk) {
                    callbackPayOk();
                } else {
                    callbackPayFail(result.message);
                }
            }
        };
        task.execute();
    }

    public String getSDKVersion() {
        // Creates a PayTask only to read the SDK's version.
        PayTask payTask = new PayTask(mAct);
        return payTask.getVersion();
    }

    /**
     * Values are inserted as given, each in double quotes. out_trade_no and notify_url come from
     * inherited PayApi methods, and the remaining values are fixed.
     */
    public String createOrderInfo(String subject, String body, String price) {
        String orderInfo = "partner=" + "\"" + SocialConfig.getAlipayPartner() + "\"";

        orderInfo += "&seller_id=" + "\"" + SocialConfig.getAlipaySeller() + "\"";

        orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

        orderInfo += "&subject=" + "\"" + subject + "\"";

        orderInfo += "&body=" + "\"" + body + "\"";

        orderInfo += "&total_fee=" + "\"" + price + "\"";

        orderInfo += "&notify_url=" + "\"" + getNotifyUrl() + "\"";

        orderInfo += "&service=" + "\"mobile.securitypay.pay\"";

        orderInfo += "&payment_type=" + "\"1\"";

        orderInfo += "&_input_charset=" + "\"utf-8\"";

        orderInfo += "&it_b_pay=" + "\"30m\"";

        orderInfo += "&return_url=" + "\"m.alipay.com\"";

        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     */
    public String sign(String content) {
        return SignUtils.sign(content, SocialConfig.getAlipayRsaPrivate(), true);
    }

    /**
     * Returned already formatted as a key="value" pair, ready to append after the signature.
     */
    public String getSignType() {
        return "sign_type=\"RSA2\"";
    }
}
