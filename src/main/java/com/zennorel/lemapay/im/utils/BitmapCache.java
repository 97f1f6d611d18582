/*
 * Process-wide singleton that keeps decoded bitmaps in an in-memory LRU cache keyed by string,
 * measured in kilobytes and limited to a quarter of the heap the runtime can use.
 */
package com.zennorel.lemapay.im.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {
    private LruCache<String, Bitmap> mMemoryCache;

    private static BitmapCache mInstance = new BitmapCache();

    private BitmapCache() {
        // 初始化内存对象
        // 将应用程序的最大可用内存作为缓存空间的大小
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 将其中的1/4分配给缓存
        final int cacheSize = maxMemory / 4;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // 每次存入缓存的时候调用
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public static BitmapCache getInstance() {
        return mInstance;
    }

    /**
     * 从缓存里取获取数据
     */
    public Bitmap getBitmapFromMemCache(String key) {
        if (key == null)
            return null;
        return mMemoryCache.get(key);
    }

    /**
     * 添加bitmap到缓存
     */
    public void setBitmapCache(String key, Bitmap bm) {
        // An entry already cached under this key is kept rather than replaced, and a null bitmap
        // is never stored.
        if (getBitmapFromMemCache(key) == null) {
            if (bm != null)
                mMemoryCache.put(key, bm);
        }
    }
}
