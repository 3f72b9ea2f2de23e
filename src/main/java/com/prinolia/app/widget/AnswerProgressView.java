/*
 * Draws a pale full-width rounded track, then a filled part whose width is the current position
 * over mMax. Each setter stores its value and invalidates, so the next draw picks it up.
 */
package com.prinolia.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded bar that fills in proportion to the current question out of max.
 */
public class AnswerProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Starts at 1, so the bar draws empty before setMax is called.
     */
    private int mMax = 1;
    private int mCurrPosition;

    public AnswerProgressView(Context context) {
        super(context);
    }

    public AnswerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setCurrPostion(int position) {
        mCurrPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height gives fully round ends.
        float radius = getHeight() / 2f;
        mPaint.setColor(0xFFE8EBF5);
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(0xFF5468FF);
        // The position is capped at max, so the fill never passes the track. With width 300, max
        // 10 and position 4, the right edge is 120.
        mRect.right = getWidth() * Math.min(mCurrPosition, mMax) / (float) mMax;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
