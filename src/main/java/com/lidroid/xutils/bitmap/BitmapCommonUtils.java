/*
 * Works out the size to decode an image at for a given view, falling back from the explicit size
 * to the layout params, the view's measured size, ImageView max dimensions read by reflection and
 * finally the screen size.
 */
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.lang.reflect.Field;

public final class BitmapCommonUtils {
	
	/** 默认大小，当无法通过其他手段判断图片目标大小的时候提供获取 */
	private static BitmapSize screenSize = null;

	/**
	 * When both arguments are positive they are returned as given. Otherwise both dimensions are
	 * recomputed, so a positive argument can still be replaced: width 200 and height 0 with a
	 * layout width of 300 returns width 300.
	 */
	public static BitmapSize optimizeMaxSizeByView(View view, int width, int height) {
		int targetWidth = width;
		int targetHeight = height;
		if (targetWidth <= 0 || targetHeight <= 0) {
			//获取View的大小
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params != null) {
				if (params.width > 0) {
					targetWidth = params.width;
				} else if (params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
					targetWidth = view.getWidth();
				}
				if (params.height > 0) {
					targetHeight = params.height;
				} else if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
					targetHeight = view.getHeight();
				}
			}
			if (targetWidth <= 0) {
				targetWidth = getImageViewFieldValue(view, "mMaxWidth");
			}
			if (targetHeight <= 0) {
				targetHeight = getImageViewFieldValue(view, "mMaxHeight");
			}
			Context context = view.getContext();
			// The screen size is taken once from the first view's resources and reused for every
			// later call.
			if (screenSize == null) { // 初始默认大小
				DisplayMetrics metrics = context.getResources()
						.getDisplayMetrics();
				screenSize = new BitmapSize(metrics.widthPixels,
						metrics.heightPixels);
			}
			BitmapSize defaults = screenSize;
			if (targetWidth <= 0) {
				targetWidth = defaults.getWidth();
			}
			if (targetHeight <= 0) {
				targetHeight = defaults.getHeight();
			}
		}
		return new BitmapSize(targetWidth, targetHeight);
	}

	/**
	 * Reads a private int field of ImageView; returns 0 for non-ImageViews, on any reflection
	 * failure, and for values not strictly between 0 and Integer.MAX_VALUE.
	 */
	private static int getImageViewFieldValue(Object object, String fieldName) {
		int dimen = 0;
		if (object instanceof ImageView) {
			try {
				Field intField = ImageView.class.getDeclaredField(fieldName);
				intField.setAccessible(true);
				int maxSize = (Integer) intField.get(object);
				if (maxSize > 0 && maxSize < Integer.MAX_VALUE)
					dimen = maxSize;
			} catch (Throwable ignored) {
			}
		}
		return dimen;
	}

}
