/*
 * Reacts to colour picker changes by scaling each channel of the foreground preview drawable in
 * proportion to the picked colour, then reassigns the drawable to the preview image.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.dalrizo.sdnewew.util2.HitapLog;

final class ColorChangeListener implements ValueListener {

    final WallpaperThemePreview preview;

    ColorChangeListener(WallpaperThemePreview theme) {
        this.preview = theme;
    }

    @Override
    public final void onValueChanged(final int newColor) {
        int red = Color.red(newColor);
        int green = Color.green(newColor);
        int blue = Color.blue(newColor);
        int alpha = Color.alpha(newColor);
        HitapLog.logInfo("WallpaperThemePreview","newColor = " + newColor + " , red = " + red
                + " , green = " + green + " , blue = " + blue + " , alpha = " + alpha);

        // Each component divided by 128 is a channel multiplier: 128 leaves the channel as it is,
        // 255 nearly doubles it (about 1.99), and 0 removes it. Alpha is scaled the same way.
        final int Color_Base = 128;
        final float[] array = new float[] {
                red / (float) Color_Base, 0, 0, 0, 0,
                0, green / (float) Color_Base, 0, 0, 0,
                0, 0, blue / (float) Color_Base, 0, 0,
                0, 0, 0, alpha / (float) Color_Base, 0
        };
        final ColorMatrix cm = new ColorMatrix();
        cm.set(array);
        preview.srcDrawable.setColorFilter(new ColorMatrixColorFilter(cm));
        preview.previewImage.setImageDrawable(preview.srcDrawable);
    }
}
