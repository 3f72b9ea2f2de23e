/*
 * Carries the data for one share action, assembled through the nested Builder, and loads its
 * pictures as bitmaps with Glide. Builder writes directly into one private instance, and build()
 * hands back that same object. loadImageBitmap fetches the image path. loadIconBitmap fetches the
 * first icon URL, or the app icon resource when there is no icon list. Both report through
 * OnLoadImageListener once Glide finishes, passing null when loading fails.
 */
package com.quanenix.social.model;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quanenix.social.SocialConfig;
import com.prirara.basic.utils.CollectionUtil;

import java.util.Arrays;
import java.util.List;

public class ShareContent {
    private String mTitle;
    private String mImagePath;
    private String mAppName;
    private String mText;
    private String mTargetUrl;
    /**
     * Resource id that loadIconBitmap falls back to when no icon list is set; it stays 0 if
     * setAppIcon is never called.
     */
    private int mAppicon;
    /**
     * Only the first entry is ever loaded; the rest are kept but unused here.
     */
    private List<String> mIconlist;

    /** 支持分享出小程序时指定跳转页面的路径，用该参数指定跳转页面路径。*/
    private String mAppletPagePath;

    /**
     * Private, so instances can only come from Builder.
     */
    private ShareContent(){}


    /**
     * Called with the decoded bitmap, or with null when Glide reports a failure.
     */
    public interface OnLoadImageListener{
        void onResult(Bitmap bitmap);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getText() {
        return mText;
    }

    public String getTargetUrl(){
        return mTargetUrl;
    }


    public int getAppIcon(){
        return mAppicon;
    }


    public List<String> getIconList() {
        return mIconlist;
    }


    public String getAppletPagePath() {
        return mAppletPagePath;
    }


    /**
     * preload fetches into Glide's cache without a view. Returning true from onResourceReady marks
     * the bitmap as handled, so the preload target does not get it. Returning false from
     * onLoadFailed lets Glide's default failure handling run.
     */
    public void loadImageBitmap(final OnLoadImageListener listener){
        Glide.with(SocialConfig.getInstance().getAppContext())
                .asBitmap()
                .load(getImagePath())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        listener.onResult(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        listener.onResult(resource);
                        return true;
                    }
                })
                .preload();
    }

    public void loadIconBitmap(final OnLoadImageListener listener){
        // With an icon list, only the first URL is loaded; for example, setIcon("a.png", "b.png")
        // loads a.png and never b.png.
        if(!CollectionUtil.isEmpty(getIconList())){
            Glide.with(SocialConfig.getInstance().getAppContext())
                    .asBitmap()
                    .load(getIconList().get(0))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            listener.onResult(null);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            listener.onResult(resource);
                            // Unlike loadImageBitmap, this returns false, so the preload target
                            // also receives the bitmap after the listener.
                            return false;
                        }
                    })
                    .preload();
        }else {
            // Loads the int field as a resource id through Glide's load(int); a failure reaches
            // the listener as null.
            Glide.with(SocialConfig.getInstance().getAppContext())
                    .asBitmap()
                    .load(getAppIcon())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            listener.onResult(resource);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            listener.onResult(null);
                            return false;
                        }
                    })
                    .preload();
        }
    }

    /**
     * Every setter mutates the same ShareContent. Calling build twice returns the identical
     * object, and setters called after build still change content that was already returned.
     */
    public static class Builder {
        private ShareContent mContent = new ShareContent();

        public Builder setAppName(String appname){
            mContent.mAppName = appname;
            return this;
        }

        public Builder setTitle(String title){
            mContent.mTitle = title;
            return this;
        }

        public Builder setText(String text){
            mContent.mText = text;
            return this;
        }

        public Builder setTargetUrl(String url){
            mContent.mTargetUrl = url;
            return this;
        }

        public Builder setAppIcon(int icon){
            mContent.mAppicon = icon;
            return this;
        }


        /**
         * Arrays.asList returns a fixed-size list backed by the varargs array, so the stored list
         * cannot grow or shrink.
         */
        public Builder setIcon(String ...icons){
            mContent.mIconlist = Arrays.asList(icons);
            return this;
        }

        /**
         * Keeps the caller's list itself, so later changes to that list show up in the content.
         */
        public Builder setIcon(List<String> iconlist){
            mContent.mIconlist = iconlist;
            return this;
        }

        /** 支持分享出小程序时指定跳转页面的路径，用该参数指定跳转页面路径。*/
        public Builder setAppletPagePath(String mAppletPagePath) {
            this.mContent.mAppletPagePath = mAppletPagePath;
            return this;
        }

        public Builder setImagePath(String path){
            mContent.mImagePath = path;
            return this;
        }

        public ShareContent build() {
            return mContent;
        }
    }
}
