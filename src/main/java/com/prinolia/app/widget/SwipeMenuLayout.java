/*
 * Measures the content at the given width and the menu children at the content's height. It then
 * lays all children side by side, so the menu starts just past the right edge. The menu is
 * revealed by scrolling the whole view by up to mMenuWidth. onInterceptTouchEvent takes the
 * gesture from the children once it passes the touch slop, and onTouchEvent scrolls with the
 * finger and snaps on release.
 */
package com.prinolia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A row whose first child is the content, laid out within the padding, and whose further children
 * form a menu beside it on the right. A swipe to the left reveals the menu; on release the row
 * settles open or closed, whichever is nearer.
 */
public class SwipeMenuLayout extends ViewGroup {
    private final int mTouchSlop;
    /**
     * Sum of the menu children's widths, recomputed on every measure pass; it bounds the scroll.
     */
    private int mMenuWidth;
    /**
     * mDownX is where the gesture began and is used for the slop test. mLastX is the previous
     * event, and each move scrolls by the difference from it.
     */
    private float mDownX;
    private float mLastX;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        // measureChild leaves room for this view's padding, and the padding is added back to the
        // height below.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        mMenuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // Each menu child keeps its own layout width but is forced to the content's height, so
            // the row is even.
            menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            mMenuWidth += menu.getMeasuredWidth();
        }
        // The width is only the given size, not content plus menu, so the menu lies outside the
        // bounds until it is scrolled in.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With left padding 16, content 360 and two 80 px menu items, the children span 16 to
            // 376, 376 to 456 and 456 to 536.
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded here as well, because when a child consumes the down event onTouchEvent
            // never sees it.
            mDownX = mLastX = ev.getX();
        }
        // Intercepts on any move beyond the slop in x, in either direction; vertical motion is not
        // checked.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a horizontal drag takes the gesture from the list.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Moving the finger left adds the same amount to the scroll, clamped to
                    // 0..mMenuWidth. From scroll 40, a 30 px move to the left gives 70.
                    scrollTo((int) Math.max(0, Math.min(mMenuWidth, getScrollX() + mLastX - ev.getX())), 0);
                }
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearer end: with a 160 px menu, release at 90 opens it and release
                // at 80 closes it.
                scrollTo(getScrollX() > mMenuWidth / 2 ? mMenuWidth : 0, 0);
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture after the down event.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled row comes back closed.
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}
