package com.prirara.basic.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class DialogUtil {

    /**
     * A title-less dialog around the view; the caller sets cancelable, shows and dismisses it.
     */
    public static Dialog createCustomDialog(Context context, View content) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        return dialog;
    }
}
