/*
 * Receives image-loader callbacks for the theme preview dialog. The start event is ignored; on
 * completion the bitmap goes into the target view and, when it is set, into the dialog's
 * previewView, which is then invalidated to redraw.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dalrizo.sdnewew.settings.image.DisplayCallback;

final class PreviewImageLoadListener extends DisplayCallback {
	
	final ThemePreviewDialog dialog;
	
	PreviewImageLoadListener(ThemePreviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onLoadStarted(View view) {
	}

	@Override
	public final void onLoadFinished(View view, Bitmap bitmap, com.lidroid.xutils.bitmap.callback.BitmapLoadFrom from) {
		((ImageView) view).setImageBitmap(bitmap);
		if (dialog.previewView != null) {
			dialog.previewView.setImageBitmap(bitmap);
			dialog.previewView.invalidate();
		}
	}
	
}
