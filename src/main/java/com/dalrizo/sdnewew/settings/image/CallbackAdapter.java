/*
 * Bridges the bitmap library's load callbacks to a DisplayCallback. Each event casts the view to
 * ImageView and forwards it, and on completion it also passes the bitmap and its load source. A
 * view that is not an ImageView throws ClassCastException.
 */
package com.dalrizo.sdnewew.settings.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class CallbackAdapter extends
		com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack {
	final DisplayCallback callback;
	final ImageLoader loader;

	CallbackAdapter(ImageLoader imageLoader, DisplayCallback displayCallback) {
		loader = imageLoader;
		callback = displayCallback;
	}

	@Override
	public final void onLoadStarted(View view) {
		ImageView imageView = (ImageView) view;
		callback.onLoadStarted(imageView);
	}

	@Override
	public final void onLoadCompleted(View view, Bitmap bitmap, com.lidroid.xutils.bitmap.callback.BitmapLoadFrom loadFrom) {
		ImageView imageView = (ImageView) view;
		callback.onLoadFinished(imageView, bitmap, loadFrom);
	}

}
