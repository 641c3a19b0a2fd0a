/*
 * Loads images into ImageViews through one lazily built BitmapUtils that caches in memory and on
 * disk under the app image cache path, with 5 s connect and 10 s read timeouts and ARGB_8888
 * bitmaps. displayImage performs the library's display steps itself. It builds per-call options
 * that use the given drawable as both loading and failure placeholder, fits the size to the view,
 * and answers from the memory cache when it can. Otherwise it reuses or replaces the view's
 * pending task before starting a new one. Results reach the caller's DisplayCallback through
 * CallbackAdapter.
 */
package com.dalrizo.sdnewew.settings.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalrizo.sdnewew.AppPaths;
import com.dalrizo.sdnewew.HitapApp;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.AsyncDrawable;
import com.lidroid.xutils.bitmap.core.BitmapCache;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.task.PriorityExecutor;

import java.io.File;

/**
 * Holds one BitmapUtils instance shared by every displayImage call.
 */
public final class ImageLoader {

	private static ImageLoader instance;

	private BitmapUtils bitmapUtils = null;

	private ImageLoader() {
		Context context = HitapApp.getInstance();
		initBitmapUtils(context);
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}
	
	/**
	 * Builds the shared BitmapUtils only when none exists, so repeat calls change nothing.
	 */
	private void initBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			final AppPaths appPaths = HitapApp.getInstance().appPaths;
			bitmapUtils = new BitmapUtils(context, appPaths.imageCachePath);
			final BitmapUtils utils = bitmapUtils;
			utils.configMemoryCacheEnabled(true);
			utils.configDiskCacheEnabled(true);
			utils.configDefaultConnectTimeout(5000);
			utils.configDefaultReadTimeout(10000);
			final BitmapUtils configUtils = bitmapUtils;
			Bitmap.Config imConfig = Bitmap.Config.ARGB_8888;
			configUtils.configDefaultBitmapConfig(imConfig);
		}
	}

	public final void displayImage(final String uri, final ImageView imageView,
			final DisplayCallback displayCallback, Drawable defaultDrawable) {
		if (bitmapUtils == null) {
			initBitmapUtils(HitapApp.getInstance().getApplicationContext());
		}
		// use the default drawable for both placeholders
		BitmapDisplayConfig options = new BitmapDisplayConfig();
		options.loadingDrawable = defaultDrawable;
		options.loadFailedDrawable = defaultDrawable;
		final BitmapUtils a2 = bitmapUtils;
		final CallbackAdapter callback = new CallbackAdapter(this, displayCallback);
		// A null view returns before any callback fires, so the DisplayCallback hears nothing.
		if (imageView == null) {
			return;
		}
		if (options == a2.defaultDisplayConfig) {
			BitmapDisplayConfig defaults = a2.defaultDisplayConfig;
			options = new BitmapDisplayConfig();
			options.bitmapMaxSize = defaults.bitmapMaxSize;
			options.animation = defaults.animation;
			options.loadingDrawable = defaults.loadingDrawable;
			options.loadFailedDrawable = defaults.loadFailedDrawable;
			options.autoRotation = defaults.autoRotation;
			options.showOriginal = defaults.showOriginal;
			options.bitmapConfig = defaults.bitmapConfig;
			options.bitmapFactory = defaults.bitmapFactory;
			options.priority = defaults.priority;
		}
		// The maximum decode size is narrowed from the size in the options according to the target
		// view.
		BitmapSize imageSize = options.getBitmapMaxSize();
		options.bitmapMaxSize = BitmapCommonUtils.optimizeMaxSizeByView(imageView, imageSize.getWidth(),
				imageSize.getHeight());
		imageView.clearAnimation();
		// For an empty uri only onLoadStarted is delivered. onLoadFinished never follows, and no
		// placeholder is set on the view.
		if (TextUtils.isEmpty(uri)) {
			callback.onLoadStarted(imageView);
			return;
		}
		BitmapCache cache = a2.getBitmapCache();
		Bitmap bitmap = null;
		// A memory lookup happens only when that cache exists and is enabled. Its key is built
		// from the uri together with the options, so the same uri with other options is a
		// different entry.
		if (cache.memoryCache != null && cache.globalConfig.isMemoryCacheEnabled()) {
			BitmapCache.MemoryCacheKey entity = new BitmapCache.MemoryCacheKey(uri, options);
			bitmap = cache.getBitmapFromMemCache(entity);
		}
		if (bitmap != null) {
			// A memory hit is delivered at once on the calling thread, and no task is started.
			callback.onLoadCompleted(imageView, bitmap, BitmapLoadFrom.MEMORY_CACHE);
		} else {
			boolean alreadyLoading = false;
			BitmapUtils.BitmapLoadTask loadTask = BitmapUtils.getBitmapTaskFromContainer(imageView, callback);
			// A pending task for the same uri is kept and nothing new starts. For a different or
			// empty uri, it is cancelled and a new task replaces it.
			if (loadTask != null) {
				String taskUri = loadTask.getUri();
				if (TextUtils.isEmpty(taskUri) || !taskUri.equals(uri)) {
					loadTask.cancel(true);
				} else {
					alreadyLoading = true;
				}
			}
			// new task loading image
			if (!alreadyLoading) {
				final BitmapUtils.BitmapLoadTask task = new BitmapUtils.BitmapLoadTask(
                        a2, imageView,
						uri, options, callback);
				PriorityExecutor executor = BitmapGlobalConfig.getBitmapLoadExecutor();
				File diskCacheFile = a2.getBitmapCache().getBitmapFileFromDiskCache(uri);
				boolean fileExist = diskCacheFile != null && diskCacheFile.exists();
				// When a disk cache file exists and the load executor's active threads have
				// reached its core size, the task goes to the disk cache executor instead.
				if (fileExist) {
					// Example: if the disk cache file exists and the load executor has a core size
					// of 3 with 3 active threads, the task runs on the disk cache executor.
					int threadCount = executor.getActiveCount();
					int threadCoreCount = executor.getCorePoolSize();
					if (threadCount >= threadCoreCount) {
						executor = BitmapGlobalConfig.getDiskCacheExecutor();
					}
				}
				final Drawable loadingDrawable = options.loadingDrawable;
				// The AsyncDrawable carries the task, and getBitmapTaskFromContainer finds it on
				// the next call for this view, so later calls can reuse or cancel the task.
				AsyncDrawable drawable = new AsyncDrawable(
						loadingDrawable, task);
				if (callback.getBitmapSetter() == null) {
					if (imageView instanceof ImageView) {
						imageView.setImageDrawable(drawable);
					} else {
						imageView.setBackgroundDrawable(drawable);
					}
				}
				task.setPriority(options.priority);
				task.executeOnExecutor(executor);
			}
		}
	}

}
