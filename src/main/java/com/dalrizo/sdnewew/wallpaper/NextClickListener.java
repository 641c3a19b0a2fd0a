/*
 * Click handler that passes the chosen crop to WallpaperThemePreview and closes the crop screen.
 * The work runs only while cropImage.cropped is false, and markCropped is called before anything
 * else.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

final class NextClickListener implements View.OnClickListener {
    final CropImage cropImage;

    NextClickListener(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public final void onClick(View view) {
        if (!this.cropImage.cropped) {
            this.cropImage.markCropped();
            Intent intent = new Intent();
            intent.setClass(this.cropImage.getApplicationContext(), WallpaperThemePreview.class);
            intent.setData(this.cropImage.imageUri);
            intent.putExtra("cropImagePath", this.cropImage.cropTmpPath);
            CropHighlight highlight = this.cropImage.cropper;
            // The highlight's image-space cropBounds are rounded to whole pixels and sent as an
            // int array in left, top, right, bottom order. cropper must already be set, as
            // CropOverlayInitializer does, or this line throws a NullPointerException.
            Rect rect = new Rect(Math.round(highlight.cropBounds.left), Math.round(highlight.cropBounds.top), Math.round(highlight.cropBounds.right), Math.round(highlight.cropBounds.bottom));
            intent.putExtra("cropRect", new int[]{rect.left, rect.top, rect.right, rect.bottom});
            intent.putExtra("digree", this.cropImage.rotation);
            this.cropImage.startActivity(intent);
            this.cropImage.finish();
        }
    }
}
