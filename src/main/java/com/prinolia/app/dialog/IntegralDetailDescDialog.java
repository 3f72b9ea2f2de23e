/*
 * Simple dialog inflated from dialog_integral_detail_desc that closes when tv_yes is tapped, on
 * top of the base cancel and yes handling.
 */
package com.prinolia.app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quizcat.R;

public class IntegralDetailDescDialog extends BaseDialog {

    public IntegralDetailDescDialog(Context context) {
        super(context);
        findViewById(R.id.tv_yes).setOnClickListener(this);
    }

    @Override
    protected View getRootView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.dialog_integral_detail_desc, null);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, so cancel_btn and yes_btn keep their behavior.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_yes) {
            dismiss();
        }
    }
}
