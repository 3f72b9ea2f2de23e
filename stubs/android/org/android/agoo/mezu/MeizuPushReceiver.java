// Stand-in for the Meizu push channel of Umeng push (org.android.agoo.mezu.MeizuPushReceiver), not served by any
// registry: it ignores what it receives.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {}
}
