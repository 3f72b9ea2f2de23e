/*
 * Wraps SwipeRefreshLayout and adds a scroll listener to each RecyclerView child found after
 * inflation. When scrolling stops and the view cannot scroll further down, the shared
 * LoadMoreHelper may start a page load.
 */
package com.prirara.basic.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Pull to refresh around a RecyclerView child, with load-more when a scroll stops at the end.
 */
public class SwipeRecyclerRefreshLayout extends SwipeRefreshLayout {
    private final LoadMoreHelper mHelper = new LoadMoreHelper(this);

    public SwipeRecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                ((RecyclerView) getChildAt(i)).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView view, int state) {
                        // canScrollVertically(1) is false once the bottom of the content is shown,
                        // including when the content fits without scrolling.
                        mHelper.onScrollIdle(state == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1));
                    }
                });
            }
        }
    }

    public void setLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mHelper.setListener(listener);
    }

    /**
     * Ends both the refresh and the load-more; call it on every response.
     */
    public void onRefreshComplete() {
        mHelper.complete();
    }
}
