/*
 * Logcat wrapper with a process-wide tag and debug switch set by init; each message is prefixed
 * with the calling class's simple name.
 */
package com.prirara.basic.utils;

import android.util.Log;

public class LogUtil {
    private static boolean sDebug;
    private static String sTag = "LogUtil";

    public static void init(boolean debug, String tag) {
        sDebug = debug;
        sTag = tag;
    }

    /**
     * Logged in debug mode only.
     */
    public static void info(Class<?> cls, String msg) {
        if (sDebug)
            Log.i(sTag, cls.getSimpleName() + ": " + msg);
    }

    /**
     * Always logged, debug or not.
     */
    public static void error(Class<?> cls, String msg) {
        Log.e(sTag, cls.getSimpleName() + ": " + msg);
    }
}
