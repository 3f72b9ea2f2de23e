/*
 * Screens join the BaseUtils registry before the subclass hooks run and leave it in onDestroy, so
 * broadcasts, startIntent and requestExit all go through that shared registry. Setting the layout
 * also installs the toolbar and applies the status bar. The colour and text mode come from the
 * application unless a subclass overrides the two getters.
 */
package com.prirara.basic.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prirara.basic.app.BaseApplication;

/**
 * Base AppCompat screen: onCreate(Bundle) runs onCreate(Bundle, String), findView() and
 * initialize() in that order; live instances receive the app's broadcasts.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements BaseUtils.Receiver {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseUtils.register(this, this);
        // The cast picks the abstract overload over onCreate(Bundle, PersistableBundle); the
        // subclass should set its layout here, because findView runs next.
        onCreate(savedInstanceState, (String) null);
        findView();
        initialize();
    }

    public abstract void onCreate(Bundle savedInstanceState, String s);

    public abstract void findView();

    public abstract void initialize();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only the layout-id form of setContentView does this, and the id must name a Toolbar in
        // the layout just set.
        if (getToolBarRes() != 0)
            setSupportActionBar(findViewById(getToolBarRes()));
        BaseUtils.applyStatusBar(this, getStatusBarColor(), isModifyStatusBarTextColor());
    }

    /**
     * The id of the layout's Toolbar; 0 means none.
     */
    protected int getToolBarRes() {
        return 0;
    }

    public int getStatusBarColor() {
        return ((BaseApplication) getApplication()).getStatusBarColor();
    }

    public boolean isModifyStatusBarTextColor() {
        return ((BaseApplication) getApplication()).isModifyStatusBarTextColor();
    }

    @Override
    public void onReceiveBroadcast(int code, Bundle extras) {
    }

    public void startIntent(Class<?> cls) {
        startIntent(cls, null);
    }

    public void startIntent(Class<?> cls, Bundle extras) {
        BaseUtils.startIntent(this, cls, extras);
    }

    public void sendBroadcast(int code) {
        BaseUtils.sendBroadcast(code, null);
    }

    public void sendBroadcast(int code, Bundle extras) {
        BaseUtils.sendBroadcast(code, extras);
    }

    public void requestExit() {
        BaseUtils.requestExit(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no later broadcast or exit request reaches a destroyed screen.
        BaseUtils.unregister(this);
        super.onDestroy();
    }
}
