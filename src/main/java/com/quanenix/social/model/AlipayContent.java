/*
 * Holds the fields of one payment order as public strings and, in toString, joins them into a
 * single order string of key="value" pairs separated by &. This is the same quoted layout that
 * AliPay.createOrderInfo builds.
 */
package com.quanenix.social.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlipayContent {
    public String _input_charset;
    public String body;
    public String exter_invoke_ip;
    public String extra_common_param;
    public String it_b_pay;
    public String notify_url;
    public String out_trade_no;
    public String partner;
    public String payment_type;
    public String paymethod;
    public String return_url;
    public String seller_id;
    public String service;
    public String service_append;
    public String sign;
    public String sign_type;
    public String subject;
    public String total_fee;

    @Override
    public String toString() {
        try {
            // Every value is wrapped in double quotes, but only sign is URL-encoded, matching how
            // AliPay signs its own orders. return_url is written as a fixed value rather than
            // taken from the field.
            return      "_input_charset=\"" + _input_charset
                    + "\"&body=\"" + body
                    + "\"&exter_invoke_ip=\"" + exter_invoke_ip
                    + "\"&extra_common_param=\"" + extra_common_param
                    + "\"&it_b_pay=\"" + it_b_pay
                    + "\"&notify_url=\"" + notify_url
                    + "\"&out_trade_no=\"" + out_trade_no
                    + "\"&partner=\"" + partner
                    + "\"&payment_type=\"" + payment_type
                    + "\"&paymethod=\"" + paymethod
                    + "\"&seller_id=\"" + seller_id
                    + "\"&service=\"" + service
                    + "\"&subject=\"" + subject
                    + "\"&total_fee=\"" + total_fee
                    + "\"&return_url=\"m.alipay.com"
                    + "\"&sign=\"" + URLEncoder.encode(sign, "UTF-8")
                    + "\"&sign_type=\"" + sign_type + "\"";
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this null return is not reached in practice.
            return null;
        }
    }
}
