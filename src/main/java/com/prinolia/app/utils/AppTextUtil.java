/*
 * Tells whether a TextView's laid-out lines fit within its maxLines; before layout there is no
 * Layout, so the answer defaults to true.
 */
package com.prinolia.app.utils;

import android.text.Layout;
import android.widget.TextView;

public class AppTextUtil {
    public static boolean isShowAll(TextView textView) {
        boolean isShowAll = true;
        Layout layout = textView.getLayout();
        if (layout != null) {
            // 行数超过maxLines时，文字未完全显示
            if (layout.getLineCount() > textView.getMaxLines()) {
                isShowAll = false;
            }
        }
        return isShowAll;
    }
}
