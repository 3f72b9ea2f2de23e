package com.prinolia.app.common;

import com.prinolia.app.App;
import com.prinolia.app.bean.PayItemInfo;
import com.quizcat.R;

import java.util.Arrays;
import java.util.List;

public class TestCommon {

    /**
     * The pay rows of PassPayActivity. A row's index is its request code and pay type: 0 the balance
     * (its price is the user's balance), 1 WeChat (checked at first), 2 Alipay.
     */
    public static List<PayItemInfo> getPayItems() {
        return Arrays.asList(
                new PayItemInfo("余额支付", R.mipmap.ic_buy_balance, String.valueOf(App.getInstance().getUserInfo().balance), false),
                new PayItemInfo("微信支付", R.mipmap.ic_buy_wechat, "", true),
                new PayItemInfo("支付宝支付", R.mipmap.ic_buy_alipay, "", false));
    }
}
