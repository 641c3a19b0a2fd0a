/*
 * Click listener that reopens the crop screen on the same image and closes this preview.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class CropButtonListener implements View.OnClickListener {

    final WallpaperThemePreview preview;

    final Uri uri;

    final int[] cropRect;

    CropButtonListener(WallpaperThemePreview theme, Uri uri, int[] cropRect) {
        this.preview = theme;
        this.uri = uri;
        this.cropRect = cropRect;
    }

    public final void onClick(final View view) {

        final Intent intent = new Intent(preview.getApplicationContext(), CropImage.class);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("goback", true);
        // Passes back the crop rectangle array this preview was started with, which may be null.
        intent.putExtra("cropRect", cropRect);
        preview.startActivity(intent);
        // Finishing here leaves the crop screen in place of the preview.
        preview.finish();
    }
}
