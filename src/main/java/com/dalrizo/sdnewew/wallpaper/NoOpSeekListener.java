/*
 * Seek bar listener whose three callbacks do nothing, so a bar it is attached to changes no
 * preview state.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.widget.SeekBar;

final class NoOpSeekListener implements SeekBar.OnSeekBarChangeListener {

    final WallpaperThemePreview preview;

    NoOpSeekListener(WallpaperThemePreview theme) {
        this.preview = theme;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    public final void onStopTrackingTouch(SeekBar seekBar) {

    }
}
