/*
 * Builds order requests that all post to HttpConstants.PAY and parse into PayResponse. The "type"
 * field picks the order kind and "paytype" the payment method, which is sent as a string.
 */
package com.prinolia.app.net;

import com.prinolia.app.bean.PayResponse;
import com.evvarex.http.model.HttpParams;

public class PayApi extends IBaseApi {

    /**
     * Type "0" is shared with buyByBalance: buySubject(id, 0) sends the same fields as
     * buyByBalance(id).
     */
    public void buySubject(String subjectId, int payType) {
        HttpParams params = new HttpParams();
        params.addJsonParam("key", subjectId);
        params.addJsonParam("type", "0");
        params.addJsonParam("paytype", String.valueOf(payType));
        doPost(HttpConstants.PAY, params, PayResponse.class);
    }

    public void buyVip(int payType) {
        HttpParams params = new HttpParams();
        // No key is sent for type "2".
        params.addJsonParam("type", "2");
        params.addJsonParam("paytype", String.valueOf(payType));
        doPost(HttpConstants.PAY, params, PayResponse.class);
    }

    // 充值
    public void chargeMoney(int payType, String chargeMoney) {
        // chargeMoney is passed through unparsed as the tradeAmount text.
        HttpParams params = new HttpParams();
        params.addJsonParam("type", "1");
        params.addJsonParam("paytype", String.valueOf(payType));
        params.addJsonParam("tradeAmount", chargeMoney);
        doPost(HttpConstants.PAY, params, PayResponse.class);
    }

    // 余额支付
    public void buyByBalance(String key) {
        HttpParams params = new HttpParams();
        params.addJsonParam("type", "0");
        params.addJsonParam("key", key);
        params.addJsonParam("paytype", String.valueOf(0));
        doPost(HttpConstants.PAY, params, PayResponse.class);
    }

    // 口袋学习购卡
    public void buyPass(int payType, int flag) {
        HttpParams params = new HttpParams();
        params.addJsonParam("type", "3");
        // studyCardFlag is added as an int, unlike the string-valued type and paytype fields.
        params.addJsonParam("studyCardFlag", flag);
        params.addJsonParam("paytype", String.valueOf(payType));
        doPost(HttpConstants.PAY, params, PayResponse.class);
    }
}
