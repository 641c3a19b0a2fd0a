package com.dalrizo.sdnewew.settings.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalrizo.sdnewew.AppPaths;
import com.dalrizo.sdnewew.HitapApp;
import com.lidroid.xutils.a.b.e;
import com.lidroid.xutils.a.b.g;
import com.lidroid.xutils.bitmap.c_2;
import com.lidroid.xutils.bitmap.d_2;
import com.lidroid.xutils.a_2;
import com.lidroid.xutils.e.i;

import java.io.File;

/**
 * Holds one a_2 instance shared by every displayImage call.
 */
public final class ImageLoader {

	private static ImageLoader instance;

	private a_2 bitmapUtils = null;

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
	 * Does nothing once bitmapUtils is set. Files are cached under appPaths.imageCachePath, and
	 * bitmaps use ARGB_8888.
	 */
	private void initBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			final AppPaths appPaths = HitapApp.getInstance().appPaths;
			bitmapUtils = new a_2(context, appPaths.imageCachePath, (byte) 0);
			final a_2 utils = bitmapUtils;
			utils.d.d = true;
			utils.d.e = true;
			d_2.c();
			utils.d.g = 5000;
			utils.d.h = 10000;
			final a_2 configUtils = bitmapUtils;
			Bitmap.Config imConfig = Bitmap.Config.ARGB_8888;
			configUtils.e.g_3 = imConfig;
		}
	}

	public final void displayImage(final String uri, final ImageView imageView,
			final DisplayCallback displayCallback, Drawable defaultDrawable) {
		if (bitmapUtils == null) {
			initBitmapUtils(HitapApp.getInstance().getApplicationContext());
		}
		// use the default drawable for both placeholders
		c_2 options = new c_2();
		options.c = defaultDrawable;
		options.d = defaultDrawable;
		final a_2 a2 = bitmapUtils;
		final CallbackAdapter callback = new CallbackAdapter(this, displayCallback);
		// A null imageView returns here, before any callback.
		if (imageView == null) {
			return;
		}
		if (options == a2.e) {
			c_2 defaults = a2.e;
			options = new c_2();
			options.a = defaults.a;
			options.b = defaults.b;
			options.c = defaults.c;
			options.d = defaults.d;
			options.e = defaults.e;
			options.f = defaults.f;
			options.g_3 = defaults.g_3;
			options.h = defaults.h;
			options.i = defaults.i;
		}
		g imageSize = options.a();
		options.a = com.lidroid.xutils.a.b_2.a(imageView, imageSize.b,
				imageSize.c);
		imageView.clearAnimation();
		// For an empty or null uri, only onLoadStarted is called. onLoadFinished never follows,
		// and the view gets no placeholder.
		if (TextUtils.isEmpty(uri)) {
			callback.a(imageView);
			return;
		}
		com.lidroid.xutils.a.b.b cache = a2.d.b();
		Bitmap bitmap = null;
		if (cache.b_3 != null && cache.d.d) {
			e entity = new e(cache, uri, options, (byte) 0);
			bitmap = cache.b_3.b(entity);
		}
		// A bitmap found in memory is delivered at once, on the calling thread, with MEMORY_CACHE
		// as its source.
		if (bitmap != null) {
			callback.a(imageView, bitmap, com.lidroid.xutils.a.a.b.MEMORY_CACHE);
		} else {
			boolean alreadyLoading = false;
			com.lidroid.xutils.b_2 loadTask = a_2.a(imageView, callback);
			// A pending task for the same uri is kept and nothing new starts. For a different or
			// empty uri, c() is called on it and a new task replaces it.
			if (loadTask != null) {
				String taskUri = com.lidroid.xutils.b_2.a(loadTask);
				if (TextUtils.isEmpty(taskUri) || !taskUri.equals(uri)) {
					loadTask.c();
				} else {
					alreadyLoading = true;
				}
			}
			// new task loading image
			if (!alreadyLoading) {
				final com.lidroid.xutils.b_2 task = new com.lidroid.xutils.b_2<>(
                        a2, imageView,
						uri, options, callback);
				i executor = d_2.d();
				File diskCacheFile = a2.d.b().a(uri);
				boolean fileExist = diskCacheFile != null && diskCacheFile.exists();
				// When a disk cache file exists and the d_2.d() executor's active threads have
				// reached its core size, the task goes to d_2.e() instead.
				if (fileExist) {
					int threadCount = executor.a.getActiveCount();
					int threadCoreCount = executor.a.getCorePoolSize();
					if (threadCount >= threadCoreCount) {
						executor = d_2.e();
					}
				}
				final Drawable loadingDrawable = options.c;
				com.lidroid.xutils.a.b.a drawable = new com.lidroid.xutils.a.b.a<>(
						loadingDrawable, task);
				if (callback.c == null) {
					if (imageView instanceof ImageView) {
						imageView.setImageDrawable(drawable);
					} else {
						imageView.setBackgroundDrawable(drawable);
					}
				}
				task.d = options.i;
				task.a(executor, new Object[0]);
			}
		}
	}

}
