package com.prinolia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;

import com.quizcat.R;

/**
 * Full-screen dialog for a layout whose panel sits at the bottom. The content view is set and
 * findViews() runs in the constructor, so subclasses can look up views right after construction.
 */
public abstract class BaseBottomSheetDialog extends Dialog {

    public BaseBottomSheetDialog(@NonNull Context context) {
        super(context, R.style.BottomSheetDialog);
        setContentView(getContentViewId());
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViews();
    }

    protected void findViews() {
    }

    protected abstract int getContentViewId();
}
