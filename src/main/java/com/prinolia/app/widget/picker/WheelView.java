/*
 * Draws rows from an ArrayWheelAdapter around mCurrentItem, shifted by mOffset, and onTouchEvent
 * changes both as the finger moves. The drag is kept within half a row by stepping mCurrentItem
 * each time it passes that mark. Lifting or cancelling clears the offset, so the wheel rests on
 * whichever row is current, with no animation. The height defaults to two text heights per visible
 * row unless the layout fixes it.
 */
package com.prinolia.app.widget.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical picker showing five rows, the middle one being the current item between two lines. A
 * vertical drag moves the current item one row per row height dragged; past either end it stops,
 * unless the wheel is cyclic.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * When this is null or empty, only the two lines are drawn and touches are ignored.
     */
    private ArrayWheelAdapter<?> mAdapter;
    private boolean mCyclic;
    private int mCurrentItem;
    /**
     * How far the rows are drawn below their resting place while dragging, at most half a row.
     */
    private float mOffset;
    /**
     * Y of the previous event, updated on every event so each move adds only its own step.
     */
    private float mLastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 18sp, which also sets the default height in onMeasure.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        mCurrentItem = 0;
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mPaint.getTextSize() * 2 * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The middle row spans top to top + itemHeight; in a 360 px view rows are 72 px and the
        // lines sit at 144 and 216.
        float itemHeight = getHeight() / (float) VISIBLE_ITEMS;
        float top = (getHeight() - itemHeight) / 2;
        mPaint.setColor(0xFFCFD3D6);
        canvas.drawLine(0, top, getWidth(), top, mPaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, mPaint);
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        // One extra row on each side fills the gap a drag opens.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1 && count > 0; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                // Negative indexes wrap too: with 12 items, -1 gives -1 + 12 = 11.
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float centreY = getHeight() / 2f + i * itemHeight + mOffset;
            mPaint.setColor(i == 0 ? 0xFF131314 : 0xFF999999);
            canvas.drawText(String.valueOf(mAdapter.getItem(index)), getWidth() / 2f,
                    centreY - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from scrolling, so vertical drags stay with the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                float itemHeight = getHeight() / (float) VISIBLE_ITEMS;
                int count = mAdapter.getItemsCount();
                // With 72 px rows, a 100 px downward drag makes mOffset 100. One step moves to the
                // previous item and leaves 28.
                while (Math.abs(mOffset) > itemHeight / 2) {
                    int direction = mOffset > 0 ? 1 : -1;
                    // Dragging down brings the earlier items into the middle.
                    int next = mCurrentItem - direction;
                    if (mCyclic) {
                        // direction is 1 or -1, so next is at least -1, and adding count wraps it
                        // into range.
                        next = (next + count) % count;
                    } else if (next < 0 || next >= count) {
                        // At an end the rows stop half a row away, so the first or last item can
                        // be pulled only that far.
                        mOffset = direction * itemHeight / 2;
                        break;
                    }
                    mCurrentItem = next;
                    mOffset -= direction * itemHeight;
                }
                break;
            // Up, cancel and any other action drop the offset, putting the rows back at rest.
            default:
                mOffset = 0;
                break;
        }
        mLastY = event.getY();
        invalidate();
        return true;
    }
}
