package com.prinolia.app.base;

import com.prirara.basic.activity.BaseAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's screens. App sets analytics to MANUAL page mode, so each screen reports its
 * own page start and end here.
 */
public abstract class BaseUMStatisticsActivity extends BaseAppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
