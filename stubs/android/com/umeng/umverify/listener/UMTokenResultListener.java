// Stand-in for Umeng one-tap verification (com.umeng.umverify.listener.UMTokenResultListener), not served by any
// registry. Both answers carry a JSON text {"code","msg"[,"token"]}.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
