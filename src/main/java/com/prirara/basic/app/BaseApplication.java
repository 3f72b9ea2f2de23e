/*
 * Application base that sets up logging, keeps a stack of activities and can shut the whole app
 * down. onCreate initialises LogUtil from the subclass debug flag before calling the subclass init
 * hook. pushActivity and removeActivity maintain the stack. exitApplication, also called through
 * the CrashHandler listener, runs the subclass onDestory hook, finishes every tracked activity
 * newest first and kills the process. A cached project directory backs the crash log path and
 * cache cleaning, and status bar and refresh settings can be overridden.
 */
package com.prirara.basic.app;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;

import com.prirara.basic.utils.CrashHandler;
import com.prirara.basic.utils.FileUtil;
import com.prirara.basic.utils.LogUtil;
import com.prirara.basic.utils.SDCardUtil;

import java.io.File;
import java.util.Stack;

/**
 * 基类Application
 */
public abstract class BaseApplication extends Application implements
        CrashHandler.UncaughtExceptionHanlderListener {

    private Stack<Activity> mActivities = new Stack<>();
    /**
     * Computed on the first getProjectDir call and reused afterwards.
     */
    private String mProjectDir;

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtil.init(isDebugModel(), "Hope");
        init();
    }

    @Override
    public void handlerUncaughtException() {
        exitApplication();
    }

    public boolean isTranslucentStatus() {
        return true;
    }

    public boolean isModifyStatusBarTextColor() {
        return false;
    }

    /**
     * 初始化
     */
    protected abstract void init();

    /**
     * 是否处于调试模式
     */
    protected abstract boolean isDebugModel();

    public String getProjectDir() {
        if (null != mProjectDir) {
            return mProjectDir;
        }

        final StringBuffer sb = new StringBuffer();
        // With storage available before Android N the result is the external storage path plus the
        // package name. On N or later it is the internal files dir. Without storage it is a fixed
        // path, e.g. /sdcard/com.example.app.
        if (SDCardUtil.isSDCardAvaiable()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                sb.append(Environment.getExternalStorageDirectory().getPath());
                sb.append(File.separator);
                sb.append(getPackageName());
            } else {
                sb.append(getFilesDir());
            }
        } else {
            sb.append(File.separator);
            sb.append("sdcard");
            sb.append(File.separator);
            sb.append(getPackageName());
        }

        mProjectDir = sb.toString();
        return mProjectDir;
    }

    public String getCrashLogDir() {
        return getProjectDir() + File.separator + "error_log";
    }

    public int getStatusBarTextColor() {
        // Returns a parsed color value, while getStatusBarColor and getRefreshColor return color
        // resource ids.
        return Color.parseColor("#f7f7f7");
    }

    public int getRefreshColor() {
        return android.R.color.black;
    }

    public int getStatusBarColor() {
        return android.R.color.darker_gray;
    }

    public int getStatusBarAlpha() {
        return 0;
    }

    public boolean cleanCache() {
        return FileUtil.deleteDir(getProjectDir());
    }

    public void pushActivity(Activity activity) {
        this.mActivities.push(activity);
    }

    public boolean containActivity(Class<?> clazz) {
        return getActivity(clazz) != null;
    }

    public Activity getActivity(Class<?> clazz) {
        if (null == mActivities) {
            return null;
        }

        for (Activity item : mActivities) {
            // Only an exact class match counts, so subclasses of clazz are not found. The stack
            // iterates oldest first, so the earliest pushed instance wins.
            if (item.getClass().equals(clazz)) {
                return item;
            }
        }

        return null;
    }

    public void removeActivity(Activity activity) {
        // indexOf matches by equals, so only the first occurrence is removed.
        int index = this.mActivities.indexOf(activity);
        if (index != -1) {
            this.mActivities.remove(index);
        }
    }

    private void finishAllActivityIfExist() {
        if (null == mActivities) {
            return;
        }

        while (!this.mActivities.isEmpty()) {
            // Taking from the top finishes the most recently pushed activity first.
            Activity activity = mActivities
                    .remove(this.mActivities.size() - 1);
            activity.finish();
        }
    }

    /**
     * 退出整个应用
     */
    public void exitApplication() {
        onDestory();
        finishAllActivityIfExist();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    protected abstract void onDestory();
}
