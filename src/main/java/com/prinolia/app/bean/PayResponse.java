/*
 * Payment order fields exposed through the PayBaseContent getters, which map each field one to
 * one; the only conversion is timestamp, which is turned from an int into a string.
 */
package com.prinolia.app.bean;

import com.quanenix.social.model.PayBaseContent;

public class PayResponse implements PayBaseContent {
  public String json;
  public String appid;
  public String noncestr;
  public String packagestr;
  public String partnerid;
  public String prepayid;
  public String sign;
  public int status;
  public int timestamp;

  @Override
  public String getSign() {
    return sign;
  }

  @Override
  public String getTimestamp() {
    // String.valueOf gives the plain decimal form, so a timestamp of 12345 becomes "12345".
    return String.valueOf(timestamp);
  }

  @Override
  public String getNoncestr() {
    return noncestr;
  }

  @Override
  public String getPartnerid() {
    return partnerid;
  }

  @Override
  public String getPrepayId() {
    return prepayid;
  }

  @Override
  public String getPackageStr() {
    return packagestr;
  }

  @Override
  public String getAppId() {
    return appid;
  }
}
