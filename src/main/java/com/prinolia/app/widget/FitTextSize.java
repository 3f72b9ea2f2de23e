/*
 * A text view that keeps a private test Paint and a pixel size range read from two dimension
 * resources, for measuring text against the view's width. Its measure pass takes the width
 * straight from the width spec and keeps the height the superclass computed. The text-change and
 * size-change callbacks are overridden with empty bodies, so the superclass versions of those
 * callbacks never run.
 */
package com.prinolia.app.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.quizcat.R;

public class FitTextSize extends AppCompatTextView {
    private Paint mTestPaint;
    private float maxSize;
    private float minSize;

    public FitTextSize(Context context) {
        this(context, null);
    }

    /**
     * The test paint copies the view's current paint so measurements use the same typeface and
     * flags; minSize and maxSize are whole-pixel values resolved from dimension resources.
     */
    public FitTextSize(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTestPaint = new Paint();
        mTestPaint.set(this.getPaint());
        minSize = getResources().getDimensionPixelSize(R.dimen.sp_10);
        maxSize = getResources().getDimensionPixelSize(R.dimen.sp_32);
    }


    private void refitText(String text, int textWidth, int textHeight) {
        if(textWidth <= 0) {
            return;
        }
        int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
        float maxSize = this.maxSize;
        float minSize = this.minSize;
        mTestPaint.set(this.getPaint());

        mTestPaint.setTextSize(maxSize);
        if (mTestPaint.measureText(text) <= targetWidth) {
            minSize = maxSize;
        } else {
            mTestPaint.setTextSize(minSize);
            // Binary search for the largest size whose text still fits
            if (mTestPaint.measureText(text) < targetWidth) {
                while (maxSize - minSize > 0.5f) {
                    float mid = (maxSize + minSize) / 2;
                    mTestPaint.setTextSize(mid);
                    float width = mTestPaint.measureText(text);
                    if (width < targetWidth) {
                        minSize = mid;
                    } else {
                        maxSize = mid;
                    }
                }
            }
        }
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize);
    }

    private void changeTextSize(String text, int textWidth, int textHeight) {
        int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
        mTestPaint.set(this.getPaint());

        mTestPaint.setTextSize(maxSize);
        float size = 0f;
        if (mTestPaint.measureText(text) <= targetWidth) {
            size = maxSize;
        }
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec's size whatever its mode, so under AT_MOST the view fills the offered
        // width instead of wrapping its text, while the height comes from the superclass
        // measurement just made.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getMeasuredHeight());
    }

    private int getTextSize(String text, int textWidth, int textHeight) {
        return 1;
    }

}
