/*
 * Builds and caches paths to app-private cache directories. A double-checked singleton bound to
 * the application context supplies them. Each public path is a subfolder of one root, which is
 * computed once from the app's private "magic" directory plus "cache". Every path goes through
 * FilePathUtil.makeFilePath with the stored context.
 */
package com.prinolia.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.prinolia.app.App;
import com.prirara.basic.utils.FilePathUtil;

import java.io.File;

/**
 * Describe:The Project File Path Manager
 */

public class ProjectPathUtil {

    private Context mContext;
    /**
     * This field is volatile so that the double-checked lock in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile ProjectPathUtil mProjectPathUtil;
    private String mRootPath;

    private ProjectPathUtil(Context context) {
        // Keeping the application context rather than the passed one stops the singleton from
        // holding on to an Activity.
        mContext = context.getApplicationContext();
    }

    public static ProjectPathUtil getInstance() {
        if (mProjectPathUtil == null) {
            synchronized (ProjectPathUtil.class) {
                if (mProjectPathUtil == null) {
                    mProjectPathUtil = new ProjectPathUtil(App.getInstance());
                }
            }
        }
        return mProjectPathUtil;
    }

    String getEntityPath() {
        String entityPath = getRootPath() + File.separator + "entity" + File.separator;
        return FilePathUtil.makeFilePath(mContext, entityPath, null);
    }

    public String getUnZipPath() {
        String unZipPath = getRootPath() + File.separator +"unZip";
        return FilePathUtil.makeFilePath(mContext, unZipPath, null);
    }

    public String getDownloadPath() {
        String downloadPath = getRootPath() + File.separator +"download";
        return FilePathUtil.makeFilePath(mContext, downloadPath, null);
    }

    private String getRootPath() {
        // The root is computed only while it is empty, then reused for every later path.
        if(TextUtils.isEmpty(mRootPath)){
            mRootPath = FilePathUtil.makeFilePath(mContext, mContext.getDir("magic",Context.MODE_PRIVATE).getAbsolutePath(), null)+File.separator+"cache";
        }
        return mRootPath;
    }
}
