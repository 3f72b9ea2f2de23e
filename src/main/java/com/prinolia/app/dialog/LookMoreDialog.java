/*
 * Dialog inflated from dialog_look_more that shows caller-supplied text in tv_content. Its buttons
 * behave as in the base dialog.
 */
package com.prinolia.app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quizcat.R;

public class LookMoreDialog extends BaseDialog
{
    private TextView mTvContent;

    public LookMoreDialog(Context context) {
        super(context);
        mTvContent = findViewById(R.id.tv_content);
    }

    @Override
    protected View getRootView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.dialog_look_more, null);
    }

    public void setText(String content) {
        // tv_content was looked up after the base constructor set the content view. If the layout
        // has no such view, the text is ignored.
        if (mTvContent != null) {
            mTvContent.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        // Every id, including the default case, falls through to the base handler.
        switch (v.getId()) {
            default:
            case R.id.cancel_btn:
            case R.id.yes_btn:
                super.onClick(v);
                break;
        }
    }
}
