package com.prinolia.app.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class HtmlFromUtils {

    /**
     * Shows the HTML at once; each image is loaded by Glide and the text is set again when it arrives.
     */
    public static void setTextFromHtml(final Activity activity, final TextView textView, String html) {
        textView.setText(Html.fromHtml(html, source -> {
            final LevelListDrawable drawable = new LevelListDrawable();
            Glide.with(activity).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    drawable.addLevel(1, 1, new BitmapDrawable(activity.getResources(), bitmap));
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    drawable.setLevel(1);
                    // Lays the text out again with the image's size.
                    textView.setText(textView.getText());
                }
            });
            return drawable;
        }, null));
    }
}
