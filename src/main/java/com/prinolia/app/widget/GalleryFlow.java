package com.prinolia.app.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Gallery that shifts each child sideways and pushes it back in depth in proportion to its
 * distance from the center.
 */
public class GalleryFlow extends Gallery {

    /**
     * Graphics Camera used for transforming the matrix of the children
     */
    private Camera mCamera = new Camera();


    private Matrix mMatrix = new Matrix();
    /**
     * With an offset of 1 a child moves 50 units along x and 200 units away along z, so it draws
     * smaller.
     */
    private final int TraslateXOffset = 50;
    private final int TraslateZOffset = 200;


    /**
     * On older devices the children are transformed through static transformations;
     * on newer ones the transformation is applied in drawChild.
     */
    public GalleryFlow(Context context) {
        super(context);

        // Up to API 15 the children are transformed through getChildStaticTransformation; above
        // that, drawChild applies the matrix.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            setStaticTransformationsEnabled(true);
        }

    }

    public GalleryFlow(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            setStaticTransformationsEnabled(true);
        }

    }

    public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            setStaticTransformationsEnabled(true);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation transformation) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return false;// Newer devices transform the child in drawChild
        }

        // The Transformation is reused between calls, so any earlier matrix must be cleared.
        transformation.clear();
        transformation.setTransformationType(Transformation.TYPE_MATRIX);


        float rotate = calculateOffsetOfCenter(child);

        transformViewRoom(child, transformation, rotate);

        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

            float rotate = calculateOffsetOfCenter(child);
            getTransformationMatrix(child, rotate);
            // Save and restore so the matrix only affects this one child.
            int saveCount = canvas.save();
            canvas.concat(mMatrix);
            boolean moreDraw = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(saveCount);

            return moreDraw;
        } else {
            return super.drawChild(canvas, child, drawingTime);
        }

    }

    /**
     * Writes the result into mMatrix, which drawChild then concatenates.
     */
    void getTransformationMatrix(View child, float rotate) {
        int imageView_Width = child.getMeasuredWidth();
        int imageView_Height = child.getMeasuredHeight();

        // Horizontal center of the child in the parent's coordinates
        int childCenterX = child.getLeft() + (imageView_Width >> 1);

        int child_Height = imageView_Height >> 1;

        // The save and restore keep the translations from piling up across children.
        mCamera.save();
        // Example: an offset of 0.5 gives translate(-25, 0, 100); an offset of -0.5 gives
        // translate(25, 0, 100).
        mCamera.translate(-rotate * TraslateXOffset, 0, Math.abs(rotate) * TraslateZOffset);
        mCamera.getMatrix(mMatrix);
        // The pre and post translations make the camera transform pivot on the child's center, in
        // the parent's x coordinates.
        mMatrix.preTranslate(-childCenterX, -child_Height);
        mMatrix.postTranslate(childCenterX, child_Height);
        mCamera.restore();
    }

    protected int getCenterOfCoverflow() {
        // Midpoint of the area between the paddings: width 1000 with 20 px each side gives 500.
        return (getWidth() - getPaddingLeft() - getPaddingRight() >> 1) + getPaddingLeft();
    }

    protected int getCenterOfView(View view) {
        return view.getLeft() + (view.getWidth() >> 1);
    }


    /**
     * Translate the child according to its offset from the center
     *
     * @param child  the child view to transform
     * @param t      transformation
     * @param rotate offset from the center, between -1 and 1
     */
    void transformViewRoom(View child, Transformation t, float rotate) {
        mCamera.save();
        // Writes straight into the transformation's own matrix, so no copy is needed.
        final Matrix imageMatrix = t.getMatrix();


        final int imgView_Height = (child.getMeasuredHeight()) >> 1;
        final int imgView_Width = (child.getMeasuredWidth()) >> 1;


        mCamera.translate(-rotate * TraslateXOffset, 0, Math.abs(rotate) * TraslateZOffset);
        mCamera.getMatrix(imageMatrix);
        // Here the pivot is in child coordinates, because static transformations apply in the
        // child's own space.
        imageMatrix.preTranslate(-imgView_Width, -imgView_Height);
        imageMatrix.postTranslate(imgView_Width, imgView_Height);
        mCamera.restore();

    }


    /**
     * Calculate the offset of the center
     *
     * @param view child view we will sample
     * @return float the offset at the center
     */
    protected float calculateOffsetOfCenter(View view) {
        final int coverflowCenter = getCenterOfCoverflow();
        // Normalized by the center's x: with a center of 500, a child centered at 750 gives 0.5.
        // Clamped to [-1, 1].
        float rotate = ((getCenterOfView(view) - coverflowCenter) / ((coverflowCenter) * 1.0f));

        return (Math.max(Math.min(rotate, 1.0f), -1.0f));
    }


}
