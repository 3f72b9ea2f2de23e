/*
 * Bottom sheet showing the main_menu layout. Its placeholder, personal center and feedback views
 * all report to one listener supplied by the caller.
 */
package com.prinolia.app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.quizcat.R;

public class MenuDialog extends BaseBottomSheetDialog {
    private View.OnClickListener mClickListener;

    public MenuDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * One listener serves all three views, so it must tell them apart by view id. Calling this
     * again replaces the listener on each view, and passing null clears them.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
        findViewById(R.id.view_placeholder).setOnClickListener(mClickListener);
        findViewById(R.id.tv_personal_center).setOnClickListener(mClickListener);
        findViewById(R.id.tv_feedback).setOnClickListener(mClickListener);
    }

    @Override
    protected void findViews() {
        super.findViews();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.main_menu;
    }
}
