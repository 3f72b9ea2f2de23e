/*
 * Deletes directory trees recursively and copies one file to another through an 8 KiB buffer.
 */
package com.prirara.basic.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Deletes the file or directory with everything in it. False when something could not be deleted.
     */
    public static boolean deleteDir(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first, so the directory is empty by the time it is deleted; their
                // results are not checked, and a failure shows up as the parent's delete failing.
                deleteDir(child.getPath());
            }
        }
        // A path that no longer exists counts as success, so a missing path gives true.
        return file.delete() || !file.exists();
    }

    public static boolean copy(File src, File dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
