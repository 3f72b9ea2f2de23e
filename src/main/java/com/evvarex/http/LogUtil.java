/*
 * Writes an info-level Android log line tagged with the class's simple name.
 */
package com.evvarex.http;

import android.util.Log;

public class LogUtil {
    public static void info(Class<?> cls, String msg) {
        // String.valueOf turns a null message into "null", so Log.i never gets null.
        Log.i(cls.getSimpleName(), String.valueOf(msg));
    }
}
