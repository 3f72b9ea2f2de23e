package com.quanenix.social;

import android.content.Context;

/**
 * The social library's settings: the application context and the WeChat keys App sets at start-up. This app sets no
 * WeChat merchant keys and no Alipay keys (the server signs its orders), so those getters answer null.
 */
public class SocialConfig {
    /** The message of a WeChat request this device cannot send (WeChat missing). */
    public static final String WX_NOT_INSTALLED = "未安装微信";

    private static final SocialConfig sInstance = new SocialConfig();
    private static Context sAppContext;
    private static String sWeixinId;
    private static String sWeixinSecret;
    private static String sWeixinOriginalId;

    public static void initSDK(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static SocialConfig getInstance() {
        return sInstance;
    }

    public Context getAppContext() {
        return sAppContext;
    }

    public static void setWeixin(String appId, String appSecret) {
        sWeixinId = appId;
        sWeixinSecret = appSecret;
    }

    public static void setWeixinOriginalId(String originalId) {
        sWeixinOriginalId = originalId;
    }

    public static String getWeixinId() {
        return sWeixinId;
    }

    public static String getWeixinSecret() {
        return sWeixinSecret;
    }

    public static String getWeixinOriginalId() {
        return sWeixinOriginalId;
    }

    public static String getWeixinMchId() {
        return null;
    }

    public static String getWeixinPaySecret() {
        return null;
    }

    public static String getAlipayPartner() {
        return null;
    }

    public static String getAlipaySeller() {
        return null;
    }

    public static String getAlipayRsaPrivate() {
        return null;
    }
}
