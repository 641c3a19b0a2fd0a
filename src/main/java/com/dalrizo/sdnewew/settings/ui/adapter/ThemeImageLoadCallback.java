/*
 * Puts the bitmap that the image loader delivers into the target view; the view must be an
 * ImageView, or the cast throws.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dalrizo.sdnewew.settings.image.DisplayCallback;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

final class ThemeImageLoadCallback extends DisplayCallback {
	
	final LocalThemeAdapter adapter;
	
	ThemeImageLoadCallback(LocalThemeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadFinished(View view, Bitmap bitmap, BitmapLoadFrom from) {
		((ImageView) view).setImageBitmap(bitmap);
	}

}
