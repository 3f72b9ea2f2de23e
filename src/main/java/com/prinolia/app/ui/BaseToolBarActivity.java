/*
 * Base activity that uses the normal toolbar id. After each content view is set, it shows or hides
 * the action bar title using a hook that subclasses may override; by default the title is shown.
 */
package com.prinolia.app.ui;

import com.prirara.basic.activity.BaseAppCompatActivity;
import com.quizcat.R;

public abstract class BaseToolBarActivity extends BaseAppCompatActivity {
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        getSupportActionBar().setDisplayShowTitleEnabled(isDisplayShowTitleEnabled());
    }

    @Override
    protected int getToolBarRes() {
        return R.id.toolbar_normal;
    }

    protected boolean isDisplayShowTitleEnabled() {
        return true;
    }
}
