/*
 * Detects MIUI by reading its version property through the hidden SystemProperties class, and
 * switches MIUI's dark status bar mode by reflection.
 */
package com.prirara.basic.status;

import android.text.TextUtils;
import android.view.Window;

/**
 * MIUI detection and its pre-Android-6 dark status bar text switch.
 */
public class MIUIUtils {

    public static boolean isMIUI() {
        try {
            Object name = Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, "ro.miui.ui.version.name");
            // An empty or null value, or any reflection failure, means not MIUI.
            return !TextUtils.isEmpty((String) name);
        } catch (Exception e) {
            return false;
        }
    }

    static void setStatusBarDarkMode(Window window, boolean dark) {
        try {
            int flag = Class.forName("android.view.MiuiWindowManager$LayoutParams")
                    .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            // The flag goes as the mask and, when dark, as the value, so only that flag is set or
            // cleared; any failure does nothing.
            window.getClass().getMethod("setExtraFlags", int.class, int.class)
                    .invoke(window, dark ? flag : 0, flag);
        } catch (Exception ignored) {
        }
    }
}
