/*
 * Click listener for Save: it marks the preview as saving, removes the previous image file and
 * starts a background SaveWallpaperTask.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.view.View;

import java.io.File;

final class SaveButtonListener implements View.OnClickListener {

    final WallpaperThemePreview preview;

    SaveButtonListener(WallpaperThemePreview theme) {
        this.preview = theme;
    }

    public final void onClick(final View view) {
        if (!preview.saving) {
            // Set first, so further Save and Cancel clicks are ignored until the task resets it on
            // failure.
            preview.saving = true;
            preview.handler.sendEmptyMessage(1);
            final File orignalFile = new File(WallpaperConfig.localDir + "wallpaper_bg_mother");
            if(orignalFile.exists()) {
                orignalFile.delete();
            }

            final File localDir = new File(WallpaperConfig.localDir);
            if (!localDir.exists()) {
                localDir.mkdirs();
            }

            // The bitmap, alpha, brightness offset and picked colour are read now, so later slider
            // moves do not change what this save writes.
            preview.saveThread = new Thread(new SaveWallpaperTask(preview, preview.croppedBitmap, preview.alpha, preview.brightness, preview.colorPicker.getColor()));
            preview.saveThread.start();
        }
    }
}
