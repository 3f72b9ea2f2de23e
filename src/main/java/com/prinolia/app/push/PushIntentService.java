/*
 * Receives pushed messages through the Umeng message service; each arrival is only logged and the
 * intent is never read.
 */
package com.prinolia.app.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.UmengMessageService;

public class PushIntentService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        Log.e("TAG","PushIntentService onMessage");
    }
}
