/*
 * Reads the screen width in pixels from the display metrics of the given context's resources; each
 * getInstance call builds a new wrapper.
 */
package com.prirara.basic.utils;

import android.content.Context;

public class ScreenUtil {
    private final Context mContext;

    private ScreenUtil(Context context) {
        mContext = context;
    }

    public static ScreenUtil getInstance(Context context) {
        return new ScreenUtil(context);
    }

    /**
     * In pixels.
     */
    public int getScreenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }
}
