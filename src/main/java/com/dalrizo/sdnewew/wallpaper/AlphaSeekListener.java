/*
 * Seek bar listener for the overlay transparency slider. Each progress change becomes the
 * preview's alpha and is applied at once to the overlay drawn behind the preview image.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.widget.SeekBar;

final class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {

    final WallpaperThemePreview preview;

    AlphaSeekListener(WallpaperThemePreview theme) {
        this.preview = theme;
    }

    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Progress runs 0 to 255 on this bar, which is the range Drawable.setAlpha takes.
        preview.alpha = progress;
        preview.bgDrawable.setAlpha(preview.alpha);
        preview.previewImage.setBackgroundDrawable(preview.bgDrawable);
    }

    public final void onStartTrackingTouch(final SeekBar seekBar) {
        if (preview.alphaTouchAllowed) {
            preview.alphaTouchAllowed = false;
        }
    }

    public final void onStopTrackingTouch(final SeekBar seekBar) {

    }
}
