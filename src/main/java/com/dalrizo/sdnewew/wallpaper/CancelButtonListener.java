/*
 * Click listener for the Cancel button: it closes the preview, but only when no save is in
 * progress.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.view.View;

final class CancelButtonListener implements View.OnClickListener {

    final WallpaperThemePreview preview;

    CancelButtonListener(WallpaperThemePreview theme) {
        this.preview = theme;
    }

    public final void onClick(final View view) {
        if (!preview.saving) {
            preview.finish();
        }

    }
}
