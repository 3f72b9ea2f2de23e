/*
 * Pass sales preview page: it colours the start of three description texts from the layout, opens
 * PassPayActivity from the pay button, and closes on a type 5 broadcast, which PassPayActivity
 * sends after a successful payment.
 */
package com.prinolia.app.ui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.prinolia.app.App;
import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.quizcat.R;

/**
 * Description: 购买通行证预览页
 */
public class PassPreviewActivity extends BaseUMStatisticsActivity {
    private TextView mTvDesc1;
    private TextView mTvDesc2;
    private TextView mTvDesc3;

    @Override
    public void onCreate(Bundle savedInstanceState, String msgBody) {
        App.getInstance().setIsModifyStatusBarTextColor(false);
        setContentView(R.layout.pass_preview);
        App.getInstance().setIsModifyStatusBarTextColor(true);
    }

    @Override
    public void findView() {
        findViewById(R.id.btn_pay).setOnClickListener(view -> startIntent(PassPayActivity.class));
        mTvDesc1 = findViewById(R.id.tv_desc1);
        mTvDesc2 = findViewById(R.id.tv_desc2);
        mTvDesc3 = findViewById(R.id.tv_desc3);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initialize() {
        // The texts come from the layout, so findView must have run first.
        String desc1 = mTvDesc1.getText().toString();
        String desc2 = mTvDesc2.getText().toString();
        String desc3 = mTvDesc3.getText().toString();
        // Each span starts at index 2 and ends at the first full-width comma; only the first one
        // also includes the comma. Example: with the comma at index 6, desc1 colours indexes 2 to
        // 6 and the others colour 2 to 5. A text without that comma gives an end before the start,
        // and setSpan rejects that range.
        mTvDesc1.setText(changeTextColor(desc1, 2, desc1.indexOf("，") + 1));
        mTvDesc2.setText(changeTextColor(desc2, 2, desc2.indexOf("，")));
        mTvDesc3.setText(changeTextColor(desc3, 2, desc3.indexOf("，")));
    }


    private SpannableStringBuilder changeTextColor(String content, int start, int end) {
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // Exclusive at both ends, so text inserted at either boundary stays uncoloured.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_EAB240)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.color_4358BB);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().setIsModifyStatusBarTextColor(true);
    }

    @Override
    public void onReceiveBroadcast(int type, Bundle arg) {
        super.onReceiveBroadcast(type, arg);
        if (type == 5) {
            finish();
        }
    }

    /**
     * Reports false to the base class for this screen, apart from the app-wide flag toggled in
     * onCreate and onDestroy.
     */
    @Override
    public boolean isModifyStatusBarTextColor() {
        return false;
    }
}
