/*
 * Shows a full-screen splash for DELAY_MILLIS, then opens MainActivity when a user is logged in or
 * WelcomeActivity otherwise, and finishes. initialize posts the runnable and onDestroy removes it,
 * so leaving early starts neither screen.
 */
package com.prinolia.app.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prinolia.app.App;
import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.quizcat.R;

public class SplashActivity extends BaseUMStatisticsActivity implements View.OnClickListener {

    private static final long DELAY_MILLIS = 1000;
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState, String activityTitle) {

        // requestWindowFeature must come before setContentView, which runs last in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // The cutout mode field exists from API 28; short-edges mode lets the splash draw into a
        // cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        setContentView(R.layout.splash);
    }

    @Override
    public void findView() {

    }

    @Override
    public void initialize() {

        mHandler = new Handler();
        mHandler.postDelayed(runnable, DELAY_MILLIS);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mHandler != null) {

            mHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Login state is checked when the runnable runs, not when it is posted.
     */
    private Runnable runnable = () -> {

        if (App.getInstance().isLogined()) {

            startIntent(MainActivity.class);
        } else {

            startIntent(WelcomeActivity.class);
        }

        finish();
    };
}
