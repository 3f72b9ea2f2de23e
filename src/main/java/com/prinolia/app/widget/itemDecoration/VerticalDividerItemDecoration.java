/*
 * Can only be built through its Builder, which turns a dimension resource into pixels and records
 * a colour. getItemOffsets reserves mSize to the right of every item but the last. onDraw fills
 * that strip between the list's top and bottom padding, so the two methods share the same
 * last-item test.
 */
package com.prinolia.app.widget.itemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider of one colour and width to the right of each item of a horizontal list except the last.
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    /**
     * Pixel width of each gap; zero when sizeResId is never called.
     */
    private final int mSize;

    private VerticalDividerItemDecoration(Builder builder) {
        mPaint.setColor(builder.mColor);
        mSize = builder.mSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 3 items and mSize 16, positions 0 and 1 get 16 px on their right and position 2
        // gets none.
        outRect.set(0, 0, parent.getChildAdapterPosition(view) < state.getItemCount() - 1 ? mSize : 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                // Starts at the child's right edge and spans the offset reserved beside it.
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + mSize,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Left at 0, a fully transparent colour, when color() is not called.
         */
        private int mColor;
        private int mSize;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public Builder sizeResId(int sizeId) {
            // The pixel size is resolved when this is called; the context is not used again by
            // build().
            mSize = mContext.getResources().getDimensionPixelSize(sizeId);
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
