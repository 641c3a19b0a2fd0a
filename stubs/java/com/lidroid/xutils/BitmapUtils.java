/*
 * Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils (the library is not served): loads images
 * (http(s) URLs, file paths, assets/...) into views on background threads, through a memory cache
 * and a disk cache, and reports to a BitmapLoadCallBack on the main thread. The display config is
 * the first-commit class com.lidroid.xutils.bitmap.BitmapDisplayConfig, the view-size helper
 * com.lidroid.xutils.bitmap.BitmapCommonUtils.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.AsyncDrawable;
import com.lidroid.xutils.bitmap.core.BitmapCache;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.task.PriorityAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The image loader: its settings, its default display config and its load task. */
public class BitmapUtils {
    private final Context context;
    public final BitmapGlobalConfig globalConfig;
    public final BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext();
        this.globalConfig = new BitmapGlobalConfig(diskCachePath);
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        globalConfig.setMemoryCacheEnabled(enabled);
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        globalConfig.setDiskCacheEnabled(enabled);
        return this;
    }

    public BitmapUtils configDefaultConnectTimeout(int connectTimeout) {
        globalConfig.setDefaultConnectTimeout(connectTimeout);
        return this;
    }

    public BitmapUtils configDefaultReadTimeout(int readTimeout) {
        globalConfig.setDefaultReadTimeout(readTimeout);
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        defaultDisplayConfig.bitmapConfig = config;
        return this;
    }

    public BitmapCache getBitmapCache() {
        return globalConfig.getBitmapCache();
    }

    /** The task that the view's current drawable (or background) is waiting for, or null. */
    public static BitmapLoadTask getBitmapTaskFromContainer(View container, BitmapLoadCallBack callBack) {
        // This stub ignores callBack and reads the drawable straight from the ImageView, or from
        // the background for any other view; xUtils asks the callback for the container's
        // drawable.
        Drawable drawable = container instanceof ImageView ? ((ImageView) container).getDrawable()
                : container.getBackground();
        return drawable instanceof AsyncDrawable ? ((AsyncDrawable) drawable).getBitmapWorkerTask() : null;
    }

    /** Loads one uri for one view: disk cache first, then the source; the result is cached. */
    public static class BitmapLoadTask extends PriorityAsyncTask<Object, Void, Bitmap> {
        private final BitmapUtils owner;
        private final View container;
        private final String uri;
        private final BitmapDisplayConfig displayConfig;
        private final BitmapLoadCallBack callBack;
        private BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;

        public BitmapLoadTask(BitmapUtils owner, View container, String uri, BitmapDisplayConfig displayConfig,
                BitmapLoadCallBack callBack) {
            this.owner = owner;
            this.container = container;
            this.uri = uri;
            this.displayConfig = displayConfig;
            this.callBack = callBack;
        }

        public String getUri() {
            return uri;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            BitmapCache cache = owner.getBitmapCache();
            File cached = cache.getBitmapFileFromDiskCache(uri);
            try {
                if (cached == null || !cached.exists()) {
                    from = BitmapLoadFrom.URI;
                    if (uri.startsWith("http://") || uri.startsWith("https://")) {
                        cached = download(cached);
                    } else if (uri.startsWith("assets/")) {
                        return decode(null, owner.context.getAssets().open(uri.substring(7)));
                    } else {
                        cached = new File(uri);
                    }
                }
                Bitmap bitmap = decode(cached, null);
                if (bitmap != null && displayConfig.bitmapFactory != null) {
                    bitmap = displayConfig.bitmapFactory.createBitmap(bitmap);
                }
                if (bitmap != null) {
                    cache.addBitmapToMemoryCache(new BitmapCache.MemoryCacheKey(uri, displayConfig), bitmap);
                }
                return bitmap;
            } catch (IOException e) {
                return null;
            }
        }

        /** Fetches uri into the disk cache file (or a temporary file when the disk cache is off). */
        private File download(File target) throws IOException {
            File file = target != null ? target : File.createTempFile("bitmap", ".tmp");
            File part = new File(file.getPath() + ".part");
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(owner.globalConfig.getDefaultConnectTimeout());
            conn.setReadTimeout(owner.globalConfig.getDefaultReadTimeout());
            try {
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot store " + file);
            }
            if (target == null) {
                file.deleteOnExit();
            }
            return file;
        }

        /** Decodes a file or a stream, scaled down by powers of two toward the config's size. */
        private Bitmap decode(File file, InputStream in) throws IOException {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inPreferredConfig = displayConfig.bitmapConfig;
            if (in != null) {
                try {
                    return android.graphics.BitmapFactory.decodeStream(in, null, options);
                } finally {
                    in.close();
                }
            }
            if (!file.exists()) {
                return null;
            }
            BitmapSize size = displayConfig.getBitmapMaxSize();
            options.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeFile(file.getPath(), options);
            int sample = 1;
            while (size.getWidth() > 0 && size.getHeight() > 0
                    && options.outWidth / (sample * 2) >= size.getWidth()
                    && options.outHeight / (sample * 2) >= size.getHeight()) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return android.graphics.BitmapFactory.decodeFile(file.getPath(), options);
        }

        /** Hands the bitmap over only if the view still waits for this task. */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (getBitmapTaskFromContainer(container, callBack) != this) {
                return;
            }
            if (bitmap != null) {
                callBack.onLoadCompleted(container, bitmap, from);
            } else {
                callBack.onLoadFailed(container, displayConfig.loadFailedDrawable);
            }
        }
    }
}
