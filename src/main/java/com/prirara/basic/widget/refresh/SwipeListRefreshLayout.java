/*
 * Wraps SwipeRefreshLayout and, once inflated, attaches a scroll listener to each ListView child.
 * When a scroll comes to rest at the last item, the listener asks the shared LoadMoreHelper to
 * start a page load. onRefreshComplete resets both the loading flag and the spinner.
 */
package com.prirara.basic.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull to refresh around a ListView child, with load-more when a scroll stops at the last item.
 */
public class SwipeListRefreshLayout extends SwipeRefreshLayout {
    private final LoadMoreHelper mHelper = new LoadMoreHelper(this);

    public SwipeListRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeListRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after inflation, so the XML children already exist; a list added later in code
        // gets no listener, and setOnScrollListener replaces any listener already set on it.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                ((ListView) getChildAt(i)).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int state) {
                        // With 20 items, the end counts as reached when position 19 is visible.
                        mHelper.onScrollIdle(state == SCROLL_STATE_IDLE
                                && view.getLastVisiblePosition() >= view.getCount() - 1);
                    }

                    @Override
                    public void onScroll(AbsListView view, int first, int visible, int total) {
                    }
                });
            }
        }
    }

    public void setLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mHelper.setListener(listener);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mHelper.setCanLoadMore(canLoadMore);
    }

    /**
     * Ends both the refresh and the load-more; call it on every response.
     */
    public void onRefreshComplete() {
        mHelper.complete();
    }
}
