/*
 * Preview image callback for ThemeDownloadDialog: when loading finishes the bitmap goes to the
 * target view and, if set, to the dialog's themePreview, which is redrawn; the start event does
 * nothing.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dalrizo.sdnewew.settings.image.DisplayCallback;

final class PreviewImageCallback extends DisplayCallback {

    private final ThemeDownloadDialog dialog;

    PreviewImageCallback(ThemeDownloadDialog owner) {
        dialog = owner;
    }

    @Override
    public void onLoadStarted(View child) {
    }

    @Override
    public void onLoadFinished(View child, Bitmap bitmap, com.lidroid.xutils.bitmap.callback.BitmapLoadFrom parameter) {
        // The target view must be an ImageView or this cast throws.
        ImageView iv = (ImageView)child;
        iv.setImageBitmap(bitmap);
        if (dialog.themePreview != null) {
            dialog.themePreview.setImageBitmap(bitmap);
            dialog.themePreview.invalidate();
        }
    }
}
