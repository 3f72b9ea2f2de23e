/*
 * Bottom sheet offering two share targets. The placeholder and cancel views close it, while each
 * target reports a request code to the callback set by setCallback.
 */
package com.prinolia.app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.quizcat.R;

public class ShareDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    /**
     * Codes passed to OnChooseCallback: share_weixin_rl gives REQUEST_CODE_WECHAT and
     * share_weixin_friend_rl gives REQUEST_CODE_WECHAT_CIRCLE.
     */
    public static final int REQUEST_CODE_WECHAT = 1;
    public static final int REQUEST_CODE_WECHAT_CIRCLE = 2;
    private OnChooseCallback mCallback;

    public void setCallback(OnChooseCallback callback) {
        mCallback = callback;
    }

    public ShareDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void findViews() {
        super.findViews();
        findViewById(R.id.view_placeholder).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.share_weixin_friend_rl).setOnClickListener(this);
        findViewById(R.id.share_weixin_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_placeholder:
            case R.id.tv_cancel:
                dismiss();
                break;
            // Choosing a target does not dismiss the dialog, and with no callback set the tap does
            // nothing.
            case R.id.share_weixin_friend_rl:
                if (mCallback != null) {
                    mCallback.onChooseCallback(REQUEST_CODE_WECHAT_CIRCLE);
                }
                break;
            case R.id.share_weixin_rl:
                if (mCallback != null) {
                    mCallback.onChooseCallback(REQUEST_CODE_WECHAT);
                }
                break;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_share;
    }

    /**
     * requestCode is always one of the two constants above.
     */
    public interface OnChooseCallback {
        void onChooseCallback(int requestCode);
    }
}
