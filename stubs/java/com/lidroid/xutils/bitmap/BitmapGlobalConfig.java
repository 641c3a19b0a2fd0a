/*
 * Stand-in for xUtils 2's com.lidroid.xutils.bitmap.BitmapGlobalConfig (the library is not
 * served): the cache switches, sizes and timeouts of a BitmapUtils, its BitmapCache and the two
 * executors that load bitmaps.
 */
package com.lidroid.xutils.bitmap;

import com.lidroid.xutils.bitmap.core.BitmapCache;
import com.lidroid.xutils.task.PriorityExecutor;

/** Settings shared by the loads of one BitmapUtils. */
public class BitmapGlobalConfig {
    private static final PriorityExecutor BITMAP_LOAD_EXECUTOR = new PriorityExecutor(5);
    private static final PriorityExecutor DISK_CACHE_EXECUTOR = new PriorityExecutor(2);

    private final String diskCachePath;
    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = true;
    private int memoryCacheSize = 4 * 1024 * 1024;
    private long diskCacheSize = 50L * 1024 * 1024;
    private int defaultConnectTimeout = 15000;
    private int defaultReadTimeout = 15000;
    private BitmapCacheListener bitmapCacheListener;
    private BitmapCache bitmapCache;

    public BitmapGlobalConfig(String diskCachePath) {
        this.diskCachePath = diskCachePath;
    }

    /** The executor for loads that go to the network. */
    public static PriorityExecutor getBitmapLoadExecutor() {
        return BITMAP_LOAD_EXECUTOR;
    }

    /** The executor for loads whose file is already in the disk cache. */
    public static PriorityExecutor getDiskCacheExecutor() {
        return DISK_CACHE_EXECUTOR;
    }

    /** The cache, made on first use; its memory and disk parts are set up by the cache task. */
    public synchronized BitmapCache getBitmapCache() {
        if (bitmapCache == null) {
            bitmapCache = new BitmapCache(this);
            new BitmapCacheManagementTask(this, (byte) 0).execute(0);
            new BitmapCacheManagementTask(this, (byte) 0).execute(1);
        }
        return bitmapCache;
    }

    public String getDiskCachePath() {
        return diskCachePath;
    }

    public boolean isMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }

    public void setMemoryCacheEnabled(boolean memoryCacheEnabled) {
        this.memoryCacheEnabled = memoryCacheEnabled;
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    public void setDiskCacheEnabled(boolean diskCacheEnabled) {
        this.diskCacheEnabled = diskCacheEnabled;
    }

    public int getMemoryCacheSize() {
        return memoryCacheSize;
    }

    public long getDiskCacheSize() {
        return diskCacheSize;
    }

    public int getDefaultConnectTimeout() {
        return defaultConnectTimeout;
    }

    public void setDefaultConnectTimeout(int defaultConnectTimeout) {
        this.defaultConnectTimeout = defaultConnectTimeout;
    }

    public int getDefaultReadTimeout() {
        return defaultReadTimeout;
    }

    public void setDefaultReadTimeout(int defaultReadTimeout) {
        this.defaultReadTimeout = defaultReadTimeout;
    }

    public BitmapCacheListener getBitmapCacheListener() {
        return bitmapCacheListener;
    }
}
