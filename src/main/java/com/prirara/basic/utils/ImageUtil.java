package com.prirara.basic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * The drawable with its intrinsic bounds set, ready for TextView.setCompoundDrawables.
     */
    public static Drawable getDrawable(Context context, @DrawableRes int id) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Writes the bitmap as PNG (quality matters only to lossy formats) to dirPath/fileName and
     * returns its absolute path, or null on failure. An existing file is kept unless overwrite.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, int quality, String dirPath, String fileName,
                                    boolean overwrite) {
        File file = new File(FilePathUtil.makeFilePath(context, dirPath, fileName));
        if (file.exists() && !overwrite)
            return file.getAbsolutePath();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
