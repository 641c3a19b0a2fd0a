package com.dalrizo.sdnewew.settings.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Only onLoadFinished must be implemented. For an empty uri, ImageLoader calls onLoadStarted
 * alone.
 */
public abstract class DisplayCallback {

	/**
	 * Does nothing by default.
	 */
	public void onLoadStarted(View view) {
	}

	/**
	 * Receives the loaded bitmap and where it was loaded from.
	 */
	public abstract void onLoadFinished(View view, Bitmap bitmap,
			com.lidroid.xutils.bitmap.callback.BitmapLoadFrom loadFrom);

}
