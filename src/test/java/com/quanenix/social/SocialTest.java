package com.quanenix.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.prinolia.app.bean.PayResponse;
import com.quanenix.social.auth.WeiXinAuth;
import com.quanenix.social.model.User;
import com.quanenix.social.pay.WxPay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** WeChat is not installed on this machine and the Alipay stand-in answers unpaid: each attempt ends in failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialTest {
    private Activity mAct;
    private final String[] mResult = new String[1];

    @Before
    public void setUp() {
        mAct = Robolectric.buildActivity(Activity.class).setup().get();
        SocialConfig.initSDK(mAct);
        SocialConfig.setWeixin("wx0000000000000000", "secret");
    }

    @Test
    public void weixinSignInFailsWithoutWeChat() {
        WeiXinAuth auth = new WeiXinAuth(mAct);
        auth.setAuthListener(new AuthApi.OnAuthListener() {
            public void onComplete(int platform, User user) { mResult[0] = "ok"; }
            public void onError(int platform, String error) { mResult[0] = error; }
            public void onCancel(int platform) { mResult[0] = "cancel"; }
        });
        auth.doOauthVerify();
        assertEquals(SocialConfig.WX_NOT_INSTALLED, mResult[0]);
    }

    @Test
    public void weixinPaymentFailsWithoutWeChat() {
        PayResponse order = new PayResponse();
        order.appid = "wx0000000000000000";
        order.partnerid = "0000000000";
        order.prepayid = "wx1";
        order.packagestr = "Sign=WXPay";
        order.noncestr = "n";
        order.sign = "s";
        WxPay pay = new WxPay(mAct);
        pay.setOnPayListener(listener());
        pay.pay(order);
        assertEquals(SocialConfig.WX_NOT_INSTALLED, mResult[0]);
    }

    @Test
    public void alipayPaymentFails() {
        PayApi.pay(mAct, 2, "out_trade_no=1&total_amount=3.00&subject=test", listener());
        for (long end = SystemClock.uptimeMillis() + 5000; mResult[0] == null && SystemClock.uptimeMillis() < end; )
            shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mAct.getString(R.string.pay_fail), mResult[0]);
    }

    private PayApi.OnPayListener listener() {
        return new PayApi.OnPayListener() {
            public void onPayOk() { mResult[0] = "ok"; }
            public void onPayFail(String error) { mResult[0] = error; }
        };
    }
}
