/*
 * Answers whether external storage is mounted, and gives the absolute path of its root directory.
 */
package com.prirara.basic.utils;

import android.os.Environment;

public class SDCardUtil {

    public static boolean isSDCardAvaiable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
