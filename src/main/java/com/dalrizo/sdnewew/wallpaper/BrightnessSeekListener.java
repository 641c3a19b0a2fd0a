/*
 * Seek bar listener for the brightness slider. Each progress change goes through the preview's
 * applyBrightness, which turns it into a colour-matrix offset, and the result is shown on the
 * background layout.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    final WallpaperThemePreview preview;

    BrightnessSeekListener(WallpaperThemePreview theme) {
        this.preview = theme;
    }

    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // applyBrightness also stores progress minus 128 in preview.brightness and returns the
        // same drawable. For example, progress 200 gives +72.
        final Drawable newDrawable = preview.applyBrightness(preview.backgroundDrawable, progress);
        // Null when no image was loaded, and then the background is left untouched.
        if (newDrawable != null) {
            preview.backgroundLayout.setBackgroundDrawable(newDrawable);
        }
    }

    public final void onStartTrackingTouch(final SeekBar seekBar) {
        if (preview.brightnessTouchAllowed) {
            preview.brightnessTouchAllowed = false;
        }
    }

    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
