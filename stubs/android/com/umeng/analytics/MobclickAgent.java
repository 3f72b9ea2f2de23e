// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), not served by any registry: every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    public static void setPageCollectionMode(PageMode mode) {}

    public static void setCatchUncaughtExceptions(boolean enable) {}

    public static void onPageStart(String page) {}

    public static void onPageEnd(String page) {}

    public static void onResume(Context context) {}

    public static void onPause(Context context) {}
}
