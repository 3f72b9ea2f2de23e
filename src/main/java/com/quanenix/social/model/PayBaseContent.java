/*
 * Exposes the fields of a server-prepared order, which WxPay copies into its payment request.
 */
package com.quanenix.social.model;

public interface PayBaseContent {
    String getAppId();
    String getPartnerid();
    String getPackageStr();
    String getPrepayId();
    String getNoncestr();
    String getTimestamp();
    String getSign();
}
