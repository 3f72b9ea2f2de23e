// Stand-in for Umeng one-tap verification (com.umeng.umverify.listener.UMPreLoginResultListener), not served by any
// registry.
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {
    void onTokenSuccess(String token);

    void onTokenFailed(String vendor, String errMsg);
}
