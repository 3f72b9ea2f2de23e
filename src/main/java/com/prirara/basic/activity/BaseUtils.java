package com.prirara.basic.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.prirara.basic.app.BaseApplication;
import com.prirara.basic.status.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Logic shared by the base activities and fragment: an in-process registry of the live screens that
 * carries the app's broadcasts, the loading indicator and the exit request.
 */
public class BaseUtils {
    private static final String LOADING_TAG = "base:loading";
    private static final List<Receiver> LIVE = new ArrayList<>();
    private static Application sApp;

    interface Receiver {
        void onReceiveBroadcast(int code, Bundle extras);
    }

    static void register(Receiver receiver, Context context) {
        Application app = (Application) context.getApplicationContext();
        sApp = app;
        LIVE.add(receiver);
        if (receiver instanceof Activity && app instanceof BaseApplication)
            ((BaseApplication) app).pushActivity((Activity) receiver);
    }

    static void unregister(Receiver receiver) {
        LIVE.remove(receiver);
        if (receiver instanceof Activity && sApp instanceof BaseApplication)
            ((BaseApplication) sApp).removeActivity((Activity) receiver);
    }

    /**
     * Every live base activity and fragment gets the code, always with a non-null Bundle.
     */
    static void sendBroadcast(int code, Bundle extras) {
        Bundle bundle = extras == null ? new Bundle() : extras;
        for (Receiver receiver : new ArrayList<>(LIVE)) {
            receiver.onReceiveBroadcast(code, bundle);
        }
    }

    static void startIntent(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null)
            intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * The colour is a colour int; the text flag is read here, so callers may toggle it around
     * setContentView.
     */
    static void applyStatusBar(Activity activity, int color, boolean darkText) {
        BaseApplication app = (BaseApplication) activity.getApplication();
        if (app.isTranslucentStatus()) {
            StatusBarUtil.setColor(activity, color, app.getStatusBarAlpha());
            StatusBarUtil.setDarkMode(activity, darkText);
        }
    }

    /**
     * Shows or hides a loading indicator. A null class means the screen in front (the newest live
     * activity); showing twice shows one indicator, and one hide removes it from every matching screen.
     */
    public static void sendProgressBroadcast(Context context, boolean show, Class<?> loadingCls) {
        Activity front = null;
        for (Receiver receiver : new ArrayList<>(LIVE)) {
            if (!(receiver instanceof Activity) || (loadingCls != null && receiver.getClass() != loadingCls))
                continue;
            front = (Activity) receiver;
            ViewGroup content = front.findViewById(android.R.id.content);
            View bar = content.findViewWithTag(LOADING_TAG);
            if (!show && bar != null)
                content.removeView(bar);
        }
        if (show && front != null) {
            ViewGroup content = front.findViewById(android.R.id.content);
            if (content.findViewWithTag(LOADING_TAG) == null) {
                ProgressBar bar = new ProgressBar(front);
                bar.setTag(LOADING_TAG);
                content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        }
    }

    /**
     * Finishes every open screen; the process keeps running, so a screen started just before lives on.
     */
    public static void requestExit(Context context) {
        for (Receiver receiver : new ArrayList<>(LIVE)) {
            if (receiver instanceof Activity)
                ((Activity) receiver).finish();
        }
    }
}
