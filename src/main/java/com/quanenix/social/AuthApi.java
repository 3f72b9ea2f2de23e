/*
 * Subclasses start the sign-in in doOauthVerify from the stored activity. They report the outcome
 * through the listener given to setAuthListener, passing the platform value on each callback.
 */
package com.quanenix.social;

import android.app.Activity;

import com.quanenix.social.model.User;

/**
 * A sign-in through a social platform. platform is a ShareType value.
 */
public abstract class AuthApi {
    protected Activity mAct;
    protected OnAuthListener mListener;

    public AuthApi(Activity activity) {
        mAct = activity;
    }

    public void setAuthListener(OnAuthListener listener) {
        mListener = listener;
    }

    public abstract void doOauthVerify();

    public interface OnAuthListener {
        void onComplete(int platform, User user);

        void onError(int platform, String error);

        void onCancel(int platform);
    }
}
