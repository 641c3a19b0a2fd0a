/*
 * Click handler that closes the crop screen. When CropImage.goBack is set, it first starts
 * WallpaperThemePreview with the image URI, the temporary crop path, the stored crop rectangle and
 * the rotation as extras.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.content.Intent;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final CropImage cropImage;

    ConfirmClickListener(CropImage cropImage) {
        this.cropImage = cropImage;
    }

    @Override
    public final void onClick(View v) {
        if (this.cropImage.goBack) {
            Intent i = new Intent();
            i.setClass(this.cropImage.getApplicationContext(), WallpaperThemePreview.class);
            i.setData(this.cropImage.imageUri);
            i.putExtra("cropImagePath", this.cropImage.cropTmpPath);
            i.putExtra("cropRect", this.cropImage.cropRect);
            i.putExtra("digree", this.cropImage.rotation);
            this.cropImage.startActivity(i);
        }
        // finish runs in both cases; when goBack is set it runs after startActivity.
        this.cropImage.finish();
    }
}
