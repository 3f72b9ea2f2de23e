/*
 * Carries a payment outcome from AliPay's background work to its completion callback.
 */
package com.quanenix.social.pay;

public class PayResult {
    public boolean isPayOk = false;
    public String message;
}
