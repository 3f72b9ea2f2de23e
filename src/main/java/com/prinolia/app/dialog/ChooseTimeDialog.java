/*
 * Bottom sheet for picking a time of day from two non-cyclic wheels, hours 0 to 23 and minutes in
 * steps of ten. findViews fills both wheels and hooks the placeholder, cancel and save views to
 * onClick. Save reads both wheel positions, joins the matching strings and passes the result to
 * the callback set by setCallback.
 */
package com.prinolia.app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.prinolia.app.widget.picker.ArrayWheelAdapter;
import com.prinolia.app.widget.picker.WheelView;
import com.quizcat.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseTimeDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    private List<String> mHoursData;
    private List<String> mMinutesData;
    private WheelView mHoursWheelView;
    private WheelView mMinutesWheelView;
    private OnChooseTimeCallback mCallback;

    public void setCallback(OnChooseTimeCallback callback) {
        mCallback = callback;
    }

    public ChooseTimeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void findViews() {
        super.findViews();
        findViewById(R.id.view_placeholder).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        mHoursWheelView = findViewById(R.id.hours);
        mHoursWheelView.setCyclic(false);
        mMinutesWheelView = findViewById(R.id.minutes);
        mMinutesWheelView.setCyclic(false);

        mHoursData = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            mHoursData.add(String.valueOf(i));
        }
        mHoursWheelView.setAdapter(new HoursAdapter(mHoursData));
        // The hour wheel starts at index 7, which shows "7" because each index equals its hour.
        mHoursWheelView.setCurrentItem(7);

        mMinutesData = new ArrayList<>();
        // "00" is added by hand because the loop yields only "10" to "50". The full list is
        // "00","10","20","30","40","50".
        mMinutesData.add("00");
        for (int i = 1; i < 6; i++) {
            mMinutesData.add(String.valueOf(i * 10));
        }
        mMinutesWheelView.setAdapter(new HoursAdapter(mMinutesData));
        mMinutesWheelView = findViewById(R.id.minutes);
        mMinutesWheelView.setCyclic(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_placeholder:
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_save:
                dismiss();
                // Wheel positions index straight into the data lists: hour 7 and minute index 3
                // give "7:30". Hours are not zero-padded, so index 0 and index 0 give "0:00".
                String hour = mHoursData.get(mHoursWheelView.getCurrentItem());
                String minute = mMinutesData.get(mMinutesWheelView.getCurrentItem());
                // With no callback set, the choice is dropped after the dialog closes.
                if (mCallback != null) {
                    mCallback.callback(hour + ":" + minute);
                }
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_choose_time;
    }

    public interface OnChooseTimeCallback {
        void callback(String selectTime);
    }

    private class HoursAdapter extends ArrayWheelAdapter<String> {
        public HoursAdapter(List<String> items) {
            super(items);
        }
    }
}
