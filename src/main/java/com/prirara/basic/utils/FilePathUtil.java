package com.prirara.basic.utils;

import android.content.Context;

import java.io.File;

public class FilePathUtil {

    /**
     * Creates the directory if missing and returns its path, or dirPath/fileName when a name is
     * given.
     */
    public static String makeFilePath(Context context, String dirPath, String fileName) {
        File dir = new File(dirPath);
        dir.mkdirs();
        return fileName == null ? dir.getPath() : new File(dir, fileName).getPath();
    }
}
