/*
 * Draws a smoothed line chart over a RecyclerView's items, with one point per StatisticsAdapter
 * item and a value range fixed when the factory scans the list. A caller creates it through
 * createDecoration, sets the color, then calls initialize before it draws, since initialize builds
 * the paints from that color. On the first draw, point positions come from the laid-out children
 * and are cached. Later draws reuse them, join neighbours with curves and mark the adapter's
 * selected item with a bar, a ring and a text label.
 */
package com.prinolia.app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.prinolia.app.App;
import com.prinolia.app.bean.HomeResponse;
import com.prinolia.app.ui.adapter.StatisticsAdapter;
import com.quizcat.R;

import java.util.List;

public class LineChartDecoration extends RecyclerView.ItemDecoration {
    private Paint mLinePaint;
    private Paint mWhitePaint;
    private Path mLinePath;
    /**
     * One cached center per item, allocated on the first draw with the adapter count at that time.
     */
    private PointF[] mCenterPositionPoint;
    /**
     * Set after the first position pass and never cleared here, so positions are computed once.
     */
    private boolean mCalculateComplete = false;
    private static final String TAG = "LineChartDecoration";
    private Paint mCirclePaint;
    private Paint mTextPaint;
    private int mLineWidth;
    private int mLineColor;
    /**
     * Bottom of the last laid-out item's content view in parent coordinates; the selection bar
     * ends here.
     */
    private int mMaxHeight;
    private int mTextPadding;
    private int mInnerRadius;
    private int mFullRadius;
    private Rect mContentRect = new Rect();
    private float mMin;
    private float mMax;


    private LineChartDecoration(int min, int max){
        mMin = min;
        mMax = max;
    }

    public void setColor(int color){
        mLineColor = color;
    }

    /**
     * Adds 0.5 and truncates before comparing: 2.4, 7.6 and 5.0 become 2, 8 and 5, giving min 2
     * and max 8. An empty list leaves min at Integer.MAX_VALUE and max at 0.
     */
    public static LineChartDecoration createDecoration(List<HomeResponse.ItemBean> itemBeans){
        int min = Integer.MAX_VALUE, max = 0;
        for(HomeResponse.ItemBean bean : itemBeans){
            min = Math.min(min, (int) (bean.nums + 0.5f));
            max = Math.max(max, (int) (bean.nums + 0.5f));
        }
        return new LineChartDecoration(min, max);
    }

    /**
     * Must follow setColor, because the line and circle paints copy mLineColor here and are not
     * updated later.
     */
    public void initialize(){
        mLineWidth = App.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp_4);
        mInnerRadius = App.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp_5);
        mFullRadius = App.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp_8);
        mTextPadding = App.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp_10);
        mLinePath = new Path();
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(mLineColor);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(mLineWidth);

        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mLineColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mWhitePaint = new Paint();
        mWhitePaint.setAntiAlias(true);
        mWhitePaint.setStyle(Paint.Style.FILL);
        mWhitePaint.setColor(App.getInstance().getResources().getColor(R.color.color_ffffff));

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(App.getInstance().getResources().getColor(R.color.color_FFC24C));
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(App.getInstance().getResources().getDimensionPixelSize(R.dimen.sp_25));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    /**
     * 获取第一个数据项的位置
     */
    private int getFirstVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        int firstVisibleItem = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            firstVisibleItem = linearManager.findFirstVisibleItemPosition();
        }
        return firstVisibleItem;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Drawing in onDrawOver puts the chart above the item views.
        drawLine(c, parent, state);
    }
    private void drawLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if(!(adapter instanceof  StatisticsAdapter)){
            return;
        }
        StatisticsAdapter statisticsAdapter = (StatisticsAdapter) adapter;
        int count = statisticsAdapter.getItemCount();
        if(count == 0){
            return;
        }
        // Even slot width by integer division, used for x until a laid-out child supplies its real
        // width.
        int width = parent.getWidth() / count;

        if(mCenterPositionPoint == null) {
            mCenterPositionPoint = new PointF[count];
            for(int i = 0; i < mCenterPositionPoint.length; i++){
                mCenterPositionPoint[i] = new PointF();
            }
        }
        if(!mCalculateComplete) {
            mContentRect.left = 0;
            mContentRect.right = parent.getWidth();
            float top = 0, contentHeight = 0;
            for (int i = 0; i < count; i++) {
                // Rounds the same way as createDecoration, so every value maps onto the mMin..mMax
                // range.
                int item = (int) (statisticsAdapter.getItem(i).nums + 0.5f);
                int x = i * width;
                // Looks up by child index, not adapter position, so points match items only while
                // child i shows item i.
                View view = parent.getChildAt(i);
                if (view == null) {
                    // Child not laid out: reuse the last known item width and content area
                    float itemCenterX = x + width / 2;
                    // Before any child has been seen, top and contentHeight are still 0, so the
                    // point lands at y 0.
                    float itemCenterY = mMax - mMin == 0 ? (contentHeight + top) : contentHeight - (item - mMin) / (mMax - mMin) * contentHeight + top;
                    mCenterPositionPoint[i].x = itemCenterX;
                    mCenterPositionPoint[i].y = itemCenterY;
                } else {
                    mContentRect.top = (int) view.getY();
                    width = view.getWidth();
                    View contentView = view.findViewById(R.id.content_view);
                    top = contentView.getY() + contentView.getPaddingTop();
                    contentHeight = contentView.getHeight() - contentView.getPaddingBottom() - contentView.getPaddingTop();
                    mMaxHeight = (int) contentView.getY() + contentView.getHeight();

                    float itemCenterX = x + view.getWidth() / 2;
                    // Linear map with mMax at the content top and mMin at its bottom: min 2, max
                    // 8, item 5, top 100 and height 200 give 200 - 0.5 * 200 + 100 = 200. Equal
                    // min and max put every point at the bottom.
                    float itemCenterY = mMax - mMin == 0 ? (contentHeight + top) : contentHeight - (item - mMin) / (mMax - mMin) * contentHeight + top;
                    mCenterPositionPoint[i].x = itemCenterX;
                    mCenterPositionPoint[i].y = itemCenterY;
                }
                // Excludes the parent's horizontal padding; the label placement tests against this
                // edge.
                mContentRect.right = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                mContentRect.bottom = mMaxHeight;
            }
            mCalculateComplete = true;
        }

        c.save();
        for(int i = 0; i < count - 1;){
            mLinePath.reset();
            float x = mCenterPositionPoint[i].x;
            float y = mCenterPositionPoint[i].y;
            float x1 = mCenterPositionPoint[i + 1].x;
            float y1 = mCenterPositionPoint[i + 1].y;
            mLinePath.moveTo(x, y);
            // Both control points sit at the horizontal midpoint, the first at the start height
            // and the second at the end height, so each segment leaves and enters its points flat:
            // from (0,100) to (100,50) the controls are (50,100) and (50,50).
            mLinePath.cubicTo(x + ((x1 - x) / 2), y, x + ((x1 - x) / 2), y1, x1, y1);
            c.drawPath(mLinePath, mLinePaint);
            i += 1;
        }

        int selectedItem = statisticsAdapter.getSelectedItem();
        String itemString = statisticsAdapter.getSelectedText();
        // An out-of-range index or an empty label skips the marker, and restore still runs to
        // balance the save.
        if(selectedItem < 0 || selectedItem >= count || TextUtils.isEmpty(itemString)){
            c.restore();
            return;
        }

        int selectX = (int) mCenterPositionPoint[selectedItem].x;
        int selectY = (int) mCenterPositionPoint[selectedItem].y;
        int left = selectX - mLineWidth / 2;
        // Vertical bar from the point down to mMaxHeight, drawn with the stroke paint, so it
        // appears as an outline.
        c.drawRect(left, selectY, left + mLineWidth, mMaxHeight, mLinePaint);
        // The white disc goes down first and the smaller colored disc over it, leaving a white
        // ring around the point.
        c.drawCircle(selectX, selectY, mFullRadius, mWhitePaint);
        c.drawCircle(selectX, selectY, mInnerRadius, mCirclePaint);
        Rect rect = new Rect();
        // Example: selectX 900, text width 120, padding 10 and right edge 1000 give 1030, not
        // below 1000, so the text starts at 900 - 10 - 120 = 770.
        mTextPaint.getTextBounds(itemString, 0, itemString.length(), rect);
        // The label goes to the right of the point unless it would cross the right edge, then to
        // the left. If it would rise above the content top, the baseline moves to that top plus
        // the text height, so the label stays inside.
        c.drawText(itemString,
                selectX + rect.width() + mTextPadding < mContentRect.right ? selectX + mTextPadding : selectX - mTextPadding - rect.width(),
                selectY - rect.height() < mContentRect.top ? mContentRect.top + rect.height()
                        : selectY, mTextPaint);
        c.restore();
    }
}
