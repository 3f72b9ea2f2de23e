/*
 * Shows the current user's invite link with buttons to copy it or share it. The link text is set
 * from the App's cached UserInfo in initialize. Copying reads the link back from the TextView,
 * while sharing reads registerUrl from UserInfo again. Sharing goes through a ShareDialog that is
 * created on first use and then reused; choosing an item dismisses it and passes a ShareContent
 * built around the link to ShareApi for one of two WeChat targets. The dialog is also dismissed in
 * onDestroy.
 */
package com.prinolia.app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinolia.app.App;
import com.prinolia.app.base.BaseUMStatisticsActivity;
import com.prinolia.app.bean.UserInfo;
import com.prinolia.app.dialog.BaseDialog;
import com.prinolia.app.dialog.ShareDialog;
import com.prinolia.app.utils.CommonUtil;
import com.quizcat.R;
import com.quanenix.social.ShareApi;
import com.quanenix.social.model.ShareContent;
import com.quanenix.social.model.ShareType;
import com.prirara.basic.utils.ToastUtil;

public class InviteFriendsActivity extends BaseUMStatisticsActivity implements View.OnClickListener,
        ShareDialog.OnChooseCallback, ShareApi.OnShareListener {

    private TextView mTvLink;
    private ShareDialog mShareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState, String name) {
        // The App status-bar text color flag is off only while the layout is set and is turned
        // back on right after; onDestroy sets it on again as well.
        App.getInstance().setIsModifyStatusBarTextColor(false);
        setContentView(R.layout.invite_friends);
        App.getInstance().setIsModifyStatusBarTextColor(true);
    }

    @Override
    public void findView() {
        mTvLink = findViewById(R.id.tv_link);
        findViewById(R.id.tv_copy_link).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    public void initialize() {
        UserInfo userInfo = App.getInstance().getUserInfo();
        // Relies on findView having already assigned mTvLink.
        mTvLink.setText(userInfo.registerUrl);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.color_4358BB);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().setIsModifyStatusBarTextColor(true);

        BaseDialog.dismiss(mShareDialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_copy_link:
                // An empty link, for example when registerUrl is empty, returns without copying
                // and without a toast.
                String link = mTvLink.getText().toString().trim();
                if (TextUtils.isEmpty(link)) {
                    return;
                }

                CommonUtil.copyText(this, link);
                ToastUtil.show(this, R.string.copy_successed);
                break;
            case R.id.btn_share:
                getShareDialog().show();
                break;
        }
    }

    private ShareDialog getShareDialog() {
        // Created on the first share click only; later clicks show the same dialog, with this
        // activity still its callback.
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this);
            mShareDialog.setCallback(this);
        }

        return mShareDialog;
    }

    @Override
    public void onChooseCallback(int item) {
        // Dismissed before any check, so the dialog closes even when nothing ends up being shared.
        BaseDialog.dismiss(mShareDialog);

        UserInfo userInfo = App.getInstance().getUserInfo();
        // Without a link there is nothing to share, so the choice is dropped silently.
        if (TextUtils.isEmpty(userInfo.registerUrl)) {
            return;
        }

        ShareContent content = new ShareContent.Builder()
                .setTitle(getString(R.string.share_title))
                .setText(getString(R.string.invite_friend_share_content))
                .setAppIcon(R.mipmap.ic_launcher)
                .setTargetUrl(userInfo.registerUrl)
                .build();

        // dialog item 1 / 2 map to share platform types 4 / 5
        if (item == ShareDialog.REQUEST_CODE_WECHAT) {
            // An item matching neither WeChat constant builds the content but shares nothing; this
            // activity is passed as the listener for onShareOk and onShareFail.
            ShareApi.doShare(this, ShareType.WEIXIN, content, this);
        } else if (item == ShareDialog.REQUEST_CODE_WECHAT_CIRCLE){
            ShareApi.doShare(this, ShareType.WEIXIN_CIRCLE, content, this);
        }
    }

    @Override
    public void onShareOk(int platType) {

    }

    @Override
    public void onShareFail(int platType, String error) {

    }
}
