/*
 * Process-wide singleton caching scaled drawable bitmaps, keyed by resource id and target size.
 * getBitmap first reads only the image bounds, picks a power-of-two sample size, decodes at that
 * size, then scales to the exact size and stores the result. Both methods are synchronized, so
 * cache access is serialized.
 */
package com.allelin.domesticservice2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 按资源 id 和尺寸缓存缩放后的图标
 */
public class BitmapCache {

    private static final BitmapCache instance = new BitmapCache();

    private final Map<String, Bitmap> cache = new HashMap<>();

    private BitmapCache() {
    }

    public static BitmapCache getInstance() {
        return instance;
    }

    public synchronized Bitmap getBitmap(int drawableResId, Context context, int width, int height) {
        // Example: resource 7 at 48 by 48 gives key "7_48x48"; the same resource at another size
        // gets its own entry.
        String key = drawableResId + "_" + width + "x" + height;
        Bitmap bitmap = cache.get(key);
        // An entry whose bitmap was recycled is decoded again and replaced.
        if (bitmap == null || bitmap.isRecycled()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), drawableResId, options);
            int sample = 1;
            // Doubles the sample while the halved image still covers the target. Example: a
            // 400x300 source for 100x100 gives sample 2 (200x150), because 400/4 = 100 fits but
            // 300/4 = 75 does not.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), drawableResId, options);
            bitmap = Bitmap.createScaledBitmap(decoded, width, height, true);
            cache.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * 只清空缓存，不回收：位图可能仍挂在界面上
     */
    public synchronized void clearCache() {
        cache.clear();
    }
}
