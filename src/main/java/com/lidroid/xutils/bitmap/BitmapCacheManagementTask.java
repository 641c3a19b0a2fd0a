/*
 * Background task that runs one maintenance operation on the BitmapCache held by a
 * BitmapGlobalConfig. The caller passes an Integer code as params[0] and, for the per-key codes 7
 * to 9, a key as params[1]. doInBackground performs the operation and returns the same array, and
 * onPostExecute branches on that code again when a BitmapCacheListener is configured. Codes 0 to 6
 * act on the whole cache: 0 rebuilds the memory cache, 1 initialises the disk cache, 2 flushes it,
 * 3 clears memory and closes disk, 4 clears both, 5 clears memory and 6 clears disk. Codes 7 to 9
 * clear one key from both caches, from memory only, or from disk only.
 */
package com.lidroid.xutils.bitmap;

import com.lidroid.xutils.bitmap.core.BitmapCache;
import com.lidroid.xutils.cache.LruMemoryCache;
import com.lidroid.xutils.task.Priority;
import com.lidroid.xutils.task.PriorityAsyncTask;
import com.lidroid.xutils.util.LogUtils;

import android.graphics.Bitmap;

public final class BitmapCacheManagementTask extends PriorityAsyncTask<Object, Void, Object[]> {

    /**
     * Supplies both the cache and the listener; they are looked up on each run, not captured at
     * construction.
     */
    final BitmapGlobalConfig globalConfig;

    /**
     * The array here is the params array returned unchanged, so result[0] is the request code.
     * Nothing runs when there is no listener or the array is null or empty.
     */
    @Override
    protected final void onPostExecute(Object[] resultObj) {
        Object[] result = resultObj;
        if (globalConfig.getBitmapCacheListener() != null && result != null && result.length != 0){
            try{
                // A first element that is not an Integer throws ClassCastException, which the
                // catch below logs.
                switch ((Integer)result[0]){
                    case 0:
                    {
                        BitmapCacheListener listener = globalConfig.getBitmapCacheListener();
                        break;
                    }

                    case 1:
                    {
                        BitmapCacheListener listener = globalConfig.getBitmapCacheListener();
                        break;
                    }

                    case 2:
                    {
                        BitmapCacheListener listener = globalConfig.getBitmapCacheListener();
                        break;
                    }

                    case 3:
                    {
                        BitmapCacheListener listener = globalConfig.getBitmapCacheListener();
                        break;
                    }

                    case 4:
                    {
                        BitmapCacheListener listener = globalConfig.getBitmapCacheListener();
                        break;
                    }

                    case 5:
                    {
                        BitmapCacheListener listener = globalConfig.getBitmapCacheListener();
                        break;
                    }

                    case 6:
                    {
                        BitmapCacheListener listener = globalConfig.getBitmapCacheListener();
                        break;
                    }

                    case 7:
                        // Like doCacheOperation, codes 7 to 9 act only when the array holds
                        // exactly the code and one key.
                        if (result.length == 2) {
                            BitmapCacheListener listener = globalConfig.getBitmapCacheListener();
                            String.valueOf(result[1]);
                        }
                        break;

                    case 8:
                        if (result.length == 2) {
                            BitmapCacheListener listener = globalConfig.getBitmapCacheListener();
                            String.valueOf(result[1]);
                        }
                        break;

                    case 9:
                        if (result.length == 2) {
                            BitmapCacheListener listener = globalConfig.getBitmapCacheListener();
                            String.valueOf(result[1]);
                        }
                        break;
                }
            } catch (Throwable e) {
                // Logging here keeps a listener failure from propagating out of the post-execute
                // step.
                LogUtils.e(e.getMessage(), e);
            }
        }
    }

    private BitmapCacheManagementTask(BitmapGlobalConfig owner) {
        super();
        globalConfig = owner;
        // Tasks are queued at UI_TOP priority.
        setPriority(Priority.UI_TOP);
    }

    @Override
    protected final Object[] doInBackground(Object... params) {
        return doCacheOperation(params);
    }

    /**
     * Does nothing when params is null or empty or the config has no cache, and unknown codes
     * match no case.
     */
    private Object[] doCacheOperation(Object... params) {
        if (params != null && params.length != 0) {
            BitmapCache cache = globalConfig.getBitmapCache();
            if (cache != null) {
                try {
                    switch ((Integer)params[0]) {
                        case 0:
                            // Rebuilds the memory cache only when it is enabled. The old one is released
                            // first, and a failure there doesn't stop the rebuild.
                            if (cache.globalConfig.isMemoryCacheEnabled()) {
                                if (cache.memoryCache != null) {
                                    try {
                                        cache.clearMemoryCache();
                                    } catch (Throwable ignored) { }
                                }
                                cache.memoryCache = new LruMemoryCache<BitmapCache.MemoryCacheKey, Bitmap>(cache.globalConfig.getMemoryCacheSize());
                                break;
                            }
                            break;

                        case 1:
                            // Disk cache setup is left entirely to BitmapCache.initDiskCache.
                            cache.initDiskCache();
                            break;

                        case 2:
                            // Holds the disk cache lock so it is not closed while it is in use here.
                            synchronized (cache.diskCacheLock) {
                                if (cache.diskCache != null){
                                    try {
                                        cache.diskCache.flush();
                                    } catch (Throwable e){
                                        LogUtils.e(e.getMessage(), e);
                                    }
                                }
                                break;
                            }

                        case 3:
                            // Clears the memory cache before closing the disk cache. Setting it to null
                            // makes later code-2 and code-3 requests skip it.
                            cache.clearMemoryCache();
                            synchronized (cache.diskCacheLock) {
                                if (cache.diskCache != null) {
                                    try {
                                        if (!cache.diskCache.isClosed())
                                            cache.diskCache.close();
                                    } catch (Throwable e) {
                                        LogUtils.e(e.getMessage(), e);
                                    }
                                    cache.diskCache = null;
                                }
                                break;
                            }

                        case 4:
                            // Clears memory before disk, the same order code 3 uses before
                            // closing.
                            cache.clearMemoryCache();
                            cache.clearDiskCache();
                            break;

                        case 5:
                            cache.clearMemoryCache();
                            break;

                        case 6:
                            cache.clearDiskCache();
                            break;

                        case 9:
                            // A missing key or extra arguments make the request a no-op;
                            // String.valueOf turns a null key into the text "null".
                            if (params.length == 2)
                                cache.clearDiskCache(String.valueOf(params[1]));
                            break;

                        case 8:
                            if (params.length == 2)
                                cache.clearMemoryCache(String.valueOf(params[1]));
                            break;

                        case 7:
                            if (params.length == 2) {
                                String uri = String.valueOf(params[1]);
                                cache.clearMemoryCache(uri);
                                cache.clearDiskCache(uri);
                            }
                            break;
                    }
                } catch (Throwable e) {
                    LogUtils.e(e.getMessage(), e);
                }
            }
        }
        // Returns the input even when the operation failed, so onPostExecute still sees the
        // original code and key.
        return params;
    }

    public BitmapCacheManagementTask(BitmapGlobalConfig owner, byte marker) {
        // Delegates to the private constructor, so tasks built here also get UI_TOP priority; the
        // byte value is not read.
        this(owner);
    }
}
