// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), not served by any registry: payV2 answers status 6001
// (not paid), so no order is ever paid through it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {}

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "not paid");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
