/*
 * Builds Glide RequestOptions with shared placeholders and a 5 dp rounded-corner transform, clears
 * Glide's memory cache, and finds or deletes the disk-cached file for a URL. getCacheFile rebuilds
 * the cache key from the URL with an empty signature, turns it into a file name with Glide's
 * SafeKeyGenerator, and looks it up in the default disk cache folder under the app cache dir.
 * deleteDiskCache removes the file that lookup returns.
 */
package com.prinolia.app.utils;

import android.content.Context;
import android.os.Looper;

import com.prinolia.app.App;
import com.prinolia.app.utils.glide.DataCacheKey;
import com.prinolia.app.utils.glide.GlideRoundCornersTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.EmptySignature;
import com.prirara.basic.utils.DisplayUtil;
import com.quizcat.R;

import java.io.File;
import java.io.IOException;

public class GlideUtil {
    public static RequestOptions getPlaceholderRequestOption() {
        return new RequestOptions().placeholder(R.drawable.glide_placeholder);
    }

    public static RequestOptions getAvatarRequestOption() {
        return new RequestOptions().placeholder(R.mipmap.ic_default_avatar);
    }

    public static RequestOptions getRoundOption() {
        return getRoundOption(GlideRoundCornersTransform.CornerType.ALL);
    }

    public static RequestOptions getRoundOption(GlideRoundCornersTransform.CornerType cornerType) {
        return getRoundOption(cornerType, R.drawable.glide_placeholder);
    }

    public static RequestOptions getRoundOption(GlideRoundCornersTransform.CornerType cornerType, int placeholder) {
        // The 5 dp radius is converted to pixels with the application context, so it scales with
        // screen density.
        return new RequestOptions()
                .transform(new GlideRoundCornersTransform(DisplayUtil.dip2px(App.getInstance(), 5), cornerType))
                .placeholder(placeholder);
    }

    public static void deleteDiskCache(String url) {
        File cacheFile = getCacheFile(url);
        if (cacheFile != null && cacheFile.exists()) {
            cacheFile.delete();
        }
    }

    public static void clearImageMemoryCache(Context context) {
        try {
            // Glide.clearMemory must run on the main thread, so calls from any other thread are
            // skipped without notice.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据Url 获取文件
     */
    public static File getCacheFile(String url) {
        // The lookup only finds entries whose key was built the same way, from this URL and an
        // empty signature.
        DataCacheKey dataCacheKey = new DataCacheKey(new GlideUrl(url), EmptySignature.obtain());
        SafeKeyGenerator keyGenerator = new SafeKeyGenerator();
        String key = keyGenerator.getSafeKey(dataCacheKey);
        File file = null;
        try {
            // A separate DiskLruCache is opened and closed on each call, with app version 1, one
            // value per entry and a 100,000,000-byte limit; the method returns null if the key is
            // absent or an IOException occurs.
            DiskLruCache diskLruCache =
                    DiskLruCache.open(new File(App.getInstance().getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR), 1, 1, 100 * 1000 * 1000);
            DiskLruCache.Value value = diskLruCache.get(key);
            if (value != null) {
                file = value.getFile(0);
            }
            diskLruCache.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
