/*
 * Shows short toasts from a string resource or a text. The resource overload resolves the string
 * first, so both paths skip null or empty messages.
 */
package com.prirara.basic.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, @StringRes int resId) {
        show(context, context.getString(resId));
    }

    /**
     * A null or empty message shows nothing.
     */
    public static void show(Context context, String msg) {
        if (!TextUtils.isEmpty(msg))
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
