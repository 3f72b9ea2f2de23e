package com.prirara.basic.widget.refresh;

import android.support.v4.widget.SwipeRefreshLayout;

import com.prirara.basic.app.BaseApplication;

/**
 * The load-more state shared by the refresh layouts: one call per page, none while refreshing or
 * loading, none after setCanLoadMore(false).
 */
class LoadMoreHelper {
    private final SwipeRefreshLayout mLayout;
    private OnLastItemVisibleListener mListener;
    private boolean mCanLoadMore = true;
    private boolean mLoading;

    LoadMoreHelper(SwipeRefreshLayout layout) {
        mLayout = layout;
        if (layout.getContext().getApplicationContext() instanceof BaseApplication)
            layout.setColorSchemeResources(((BaseApplication) layout.getContext().getApplicationContext()).getRefreshColor());
    }

    void setListener(OnLastItemVisibleListener listener) {
        mListener = listener;
    }

    void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    /**
     * Called when a scroll comes to rest; atEnd when the last item shows.
     */
    void onScrollIdle(boolean atEnd) {
        if (atEnd && mListener != null && mCanLoadMore && !mLoading && !mLayout.isRefreshing()) {
            mLoading = true;
            mListener.onLastItemVisible();
        }
    }

    void complete() {
        mLoading = false;
        mLayout.setRefreshing(false);
    }
}
