/*
 * Copies a non-empty string to the system clipboard through ClipboardManager.setText; null or
 * empty text leaves the clipboard unchanged.
 */
package com.prinolia.app.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class CommonUtil {
    public static void copyText(Context context, String str) {
        if (!TextUtils.isEmpty(str)) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(str);
        }
    }
}
