/*
 * Base for centered dialogs whose layout a subclass supplies through getRootView. The constructor
 * wires the optional cancel_btn and yes_btn views to onClick and sets the root as content, so a
 * subclass constructor can look up its views right after super. cancel_btn dismisses the dialog,
 * while yes_btn only forwards to the delegate set through setDelegate, which decides what happens
 * next. show widens the window once it is displayed.
 */
package com.prinolia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.prirara.basic.utils.ScreenUtil;
import com.quizcat.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    protected View mRootView;
    private int mTag;

    public BaseDialog(Context context) {
        super(context, R.style.dialog);
        // getRootView runs here, before any subclass field initializers or constructor body, so an
        // override must not rely on subclass instance fields.
        mRootView = getRootView(context);
        // Minimum is half the screen width: 1080 gives 540. show later sets the window to 80
        // percent, which is 864.
        mRootView.setMinimumWidth((int) (ScreenUtil.getInstance(context).getScreenWidth() * .5));
        View cancel_btn = mRootView.findViewById(R.id.cancel_btn);
        if (cancel_btn != null) {
            cancel_btn.setOnClickListener(this);
        }
        View yes_btn = mRootView.findViewById(R.id.yes_btn);
        if (yes_btn != null) {
            yes_btn.setOnClickListener(this);
        }
        setContentView(mRootView);
    }

    protected abstract View getRootView(Context context);

    protected IDialogDelegate mDelegate;

    public BaseDialog setDelegate(IDialogDelegate delegate) {
        this.mDelegate = delegate;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();

                break;
            case R.id.yes_btn:
                callback();

                break;
            default:
                break;
        }
    }

    public BaseDialog setContent(String str) {

        return this;
    }

    public void setTitle(String str) {

    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = (int) (ScreenUtil.getInstance(getContext()).getScreenWidth() * 0.8F); // 宽度
        getWindow().setAttributes(lp);
    }

    private void callback() {
        if (mDelegate != null) {
            mDelegate.onDialogCallback(this);
        }
    }

    public interface IDialogDelegate {
        public void onDialogCallback(BaseDialog dialog);
    }

    public void setTag(int tag) {
        this.mTag = tag;
    }

    public int getTag() {
        return this.mTag;
    }
}
