/*
 * Fragments register with BaseUtils only after findView and initialize have run. They stay
 * registered until onDestroy, not onDestroyView, so they keep getting broadcasts while their view
 * is gone. Navigation and exit go through the host activity.
 */
package com.prirara.basic.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: onCreateView keeps the root from onCreateView(.., String), then runs findView()
 * and initialize(); live instances receive the app's broadcasts.
 */
public abstract class BaseFragment extends Fragment implements BaseUtils.Receiver {
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before findView so that findViewById works inside findView and initialize.
        mRootView = onCreateView(inflater, container, savedInstanceState, getTag());
        findView();
        initialize();
        // The activity serves only to reach the application; a fragment is never added to the
        // application's activity list.
        BaseUtils.register(this, getActivity());
        return mRootView;
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String s);

    public abstract void findView();

    public abstract void initialize();

    public <T extends View> T findViewById(@IdRes int id) {
        // Throws NullPointerException if called before onCreateView has stored the root.
        return mRootView.findViewById(id);
    }

    @Override
    public void onReceiveBroadcast(int code, Bundle extras) {
    }

    public void startIntent(Class<?> cls) {
        startIntent(cls, null);
    }

    public void startIntent(Class<?> cls, Bundle extras) {
        BaseUtils.startIntent(getActivity(), cls, extras);
    }

    public void requestExit() {
        BaseUtils.requestExit(getActivity());
    }

    @Override
    public void onDestroy() {
        BaseUtils.unregister(this);
        super.onDestroy();
    }
}
