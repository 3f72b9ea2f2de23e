/*
 * Glide bitmap transformation that centre-crops each image to the requested size, then paints it
 * through a shader into a pooled bitmap as one rounded rectangle. equals, hashCode and
 * updateDiskCacheKey all combine the radius and the corner type. Glide therefore treats two
 * transforms with the same values as one for memory and disk caching.
 */
package com.prinolia.app.utils.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops the image to the view's size and rounds its corners (CornerType.ALL is the one type used).
 */
public class GlideRoundCornersTransform extends BitmapTransformation {
    /**
     * Prefix of every cache key. It must differ from any other transformation's prefix so their
     * cached results do not mix.
     */
    private static final String ID = "com.prinolia.app.utils.glide.GlideRoundCornersTransform";

    public enum CornerType {
        ALL
    }

    private final float mRadius;
    /**
     * Compared and hashed, but not read while drawing: every corner is rounded.
     */
    private final CornerType mCornerType;

    public GlideRoundCornersTransform(float radius, CornerType cornerType) {
        mRadius = radius;
        mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the shader bitmap exactly the output size, so the rounded rectangle
        // covers it without stretching.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), mRadius, mRadius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundCornersTransform && ((GlideRoundCornersTransform) o).mRadius == mRadius
                && ((GlideRoundCornersTransform) o).mCornerType == mCornerType;
    }

    @Override
    public int hashCode() {
        // The radius is scaled by 1000 so fractional radii change the hash; a radius of 8.5 adds
        // 8500.
        return ID.hashCode() + (int) (mRadius * 1000) + mCornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text is ID, then the radius, then the enum name; a radius of 8 appends "8.0ALL".
        messageDigest.update((ID + mRadius + mCornerType).getBytes(CHARSET));
    }
}
