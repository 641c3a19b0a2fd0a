/*
 * Stand-in for xUtils 2's com.lidroid.xutils.cache.LruMemoryCache (the library is not served): an
 * in-memory cache of at most maxSize, bitmaps counted by their bytes.
 */
package com.lidroid.xutils.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Least-recently-used memory cache; a Bitmap weighs its byte count, anything else 1. */
public class LruMemoryCache<K, V> extends LruCache<K, V> {

    public LruMemoryCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(K key, V value) {
        return value instanceof Bitmap ? ((Bitmap) value).getByteCount() : 1;
    }
}
