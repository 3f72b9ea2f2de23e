/*
 * Tells whether the build is Flyme from Build.DISPLAY and toggles Flyme's dark status bar icon
 * flag through reflection.
 */
package com.prirara.basic.status;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Flyme detection and its pre-Android-6 dark status bar icon switch.
 */
public class FlymeUtils {

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    static void setStatusBarDarkIcon(Window window, boolean dark) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field bit = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field flags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            bit.setAccessible(true);
            flags.setAccessible(true);
            int value = flags.getInt(lp);
            // Sets or clears only the Flyme bit in meizuFlags, and setAttributes makes the changed
            // params take effect. On other ROMs the fields are missing, and the swallowed
            // exception makes this a no-op.
            flags.setInt(lp, dark ? value | bit.getInt(null) : value & ~bit.getInt(null));
            window.setAttributes(lp);
        } catch (Exception ignored) {
        }
    }
}
