/*
 * Base screen for plain activities. onCreate registers the instance with BaseUtils, then calls
 * onCreate(Bundle, String), findView() and initialize() in turn, and onDestroy unregisters it.
 * While registered, the screen gets the app's broadcasts and is finished by an exit request.
 * setContentView styles the status bar from the application's settings.
 */
package com.prirara.basic.activity;

import android.app.Activity;
import android.os.Bundle;

import com.prirara.basic.app.BaseApplication;

/**
 * The contract of BaseAppCompatActivity on a plain Activity, without a toolbar.
 */
public abstract class BaseActivity extends Activity implements BaseUtils.Receiver {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseUtils.register(this, this);
        // The cast selects the abstract overload, since a bare null would be ambiguous with
        // Activity's onCreate(Bundle, PersistableBundle).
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
        BaseApplication app = (BaseApplication) getApplication();
        BaseUtils.applyStatusBar(this, app.getStatusBarColor(), app.isModifyStatusBarTextColor());
    }

    @Override
    public void onReceiveBroadcast(int code, Bundle extras) {
    }

    public void startIntent(Class<?> cls) {
        BaseUtils.startIntent(this, cls, null);
    }

    public void sendBroadcast(int code) {
        BaseUtils.sendBroadcast(code, null);
    }

    @Override
    protected void onDestroy() {
        BaseUtils.unregister(this);
        super.onDestroy();
    }
}
