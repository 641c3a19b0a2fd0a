/*
 * Stand-in for xUtils 2's com.lidroid.xutils.bitmap.core.BitmapCache (the library is not served):
 * the memory and disk caches of a BitmapGlobalConfig. The first-commit task
 * com.lidroid.xutils.bitmap.BitmapCacheManagementTask sets them up and clears them.
 */
package com.lidroid.xutils.bitmap.core;

import android.graphics.Bitmap;

import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.lidroid.xutils.cache.LruDiskCache;
import com.lidroid.xutils.cache.LruMemoryCache;

import java.io.File;

/** Decoded bitmaps in memory (by uri and display config) and downloaded files on disk (by uri). */
public class BitmapCache {
    public final BitmapGlobalConfig globalConfig;
    public LruMemoryCache<MemoryCacheKey, Bitmap> memoryCache;
    public LruDiskCache diskCache;
    public final Object diskCacheLock = new Object();

    public BitmapCache(BitmapGlobalConfig globalConfig) {
        this.globalConfig = globalConfig;
    }

    /** Opens the disk cache folder, when the disk cache is enabled. */
    public void initDiskCache() {
        synchronized (diskCacheLock) {
            if (globalConfig.isDiskCacheEnabled() && (diskCache == null || diskCache.isClosed())) {
                diskCache = new LruDiskCache(new File(globalConfig.getDiskCachePath()),
                        globalConfig.getDiskCacheSize());
            }
        }
    }

    public Bitmap getBitmapFromMemCache(MemoryCacheKey key) {
        LruMemoryCache<MemoryCacheKey, Bitmap> cache = memoryCache;
        return cache == null ? null : cache.get(key);
    }

    public void addBitmapToMemoryCache(MemoryCacheKey key, Bitmap bitmap) {
        LruMemoryCache<MemoryCacheKey, Bitmap> cache = memoryCache;
        if (cache != null && globalConfig.isMemoryCacheEnabled()) {
            cache.put(key, bitmap);
        }
    }

    /** The cached download of uri, or null when the disk cache is off. */
    public File getBitmapFileFromDiskCache(String uri) {
        synchronized (diskCacheLock) {
            return diskCache == null || diskCache.isClosed() ? null : diskCache.getCacheFile(uri);
        }
    }

    public void clearMemoryCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    /** Drops every bitmap of uri, whatever display config it was decoded for. */
    public void clearMemoryCache(String uri) {
        if (memoryCache != null) {
            for (MemoryCacheKey key : memoryCache.snapshot().keySet()) {
                if (key.uri.equals(uri)) {
                    memoryCache.remove(key);
                }
            }
        }
    }

    public void clearDiskCache() {
        synchronized (diskCacheLock) {
            if (diskCache != null) {
                diskCache.delete();
            }
        }
    }

    public void clearDiskCache(String uri) {
        synchronized (diskCacheLock) {
            if (diskCache != null) {
                diskCache.remove(uri);
            }
        }
    }

    /** A memory cache key: the uri and the display config it was decoded with. */
    public static final class MemoryCacheKey {
        final String uri;
        final String config;

        public MemoryCacheKey(String uri, Object displayConfig) {
            this.uri = uri;
            this.config = displayConfig == null ? "" : displayConfig.toString();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof MemoryCacheKey && uri.equals(((MemoryCacheKey) o).uri)
                    && config.equals(((MemoryCacheKey) o).config);
        }

        @Override
        public int hashCode() {
            return uri.hashCode() * 31 + config.hashCode();
        }
    }
}
