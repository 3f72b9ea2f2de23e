/*
 * Static java.io.File helpers for creating a file (after making its parent folders and removing
 * any old file at that path), deleting, making folders and checking existence. createNewFile,
 * delete and isExists return false for a null or empty path string.
 */
package com.prinolia.app.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class FileTools {

    /**
     * 创建 新文件
     *
     * @param paramPath
     *            文件路径 + 文件名
     */
    public static boolean createNewFile(String paramPath) {
        if (TextUtils.isEmpty(paramPath)) {
            return false;
        }
        // 先创建父 级文件夹
        String parentDir = paramPath.substring(0, paramPath.lastIndexOf("/"));
        createDirectory(parentDir);
        // 已有 同名文件则 删除掉 旧文件
        delete(paramPath);
        // 再创建 文件
        File mNewFile = new File(paramPath);
        try {
            return mNewFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除，文件
     *
     * @param paramPath
     *            文件路径 + 文件名
     * @return 成功失败标记
     */
    public static boolean delete(String paramPath) {
        if (TextUtils.isEmpty(paramPath)) {
            return false;
        }
        return delete(new File(paramPath));
    }

    /**
     * 创建文件夹
     *
     * @param paramPath
     *            文件夹的路径
     */
    public static boolean createDirectory(String paramPath) {
        // An existing path counts as success without being checked, even if it is a regular file.
        boolean _Flag = true;
        File mTestFile = new File(paramPath);
        // 不存在则创建
        if (!mTestFile.exists()) {
            _Flag = mTestFile.mkdirs();
        }
        return _Flag;
    }

    /**
     * 删除文件
     *
     * @param paramPath
     *            文件路径
     */
    public static boolean delete(File paramPath) {
        boolean _Flag = false;
        if (paramPath != null && paramPath.exists()) {

            // File.delete fails on a non-empty directory, so the result is false in that case.
            _Flag = paramPath.delete();
        }
        return _Flag;
    }

    /**
     * 文件是否存在
     *
     * @return true : 文件存在 false ： 文件不存在
     */
    public static boolean isExists(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File mTestFile = new File(filePath);
            return mTestFile.exists();
        } else {
            return false;
        }
    }

}
