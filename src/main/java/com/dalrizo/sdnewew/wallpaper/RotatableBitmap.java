/*
 * Pairs a Bitmap with a rotation in degrees and reports its width and height after that rotation.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.graphics.Bitmap;

public final class RotatableBitmap {
    Bitmap bitmap;
    int rotation;

    public RotatableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    /**
     * Integer division makes 90 and 270 give 1 and 3, which are odd, so the sides swap; 0 and 180
     * keep them, and 45 counts as 0.
     */
    private boolean isSwapped() {
        return (this.rotation / 90) % 2 != 0;
    }

    public final int getRotatedHeight() {
        return isSwapped() ? this.bitmap.getWidth() : this.bitmap.getHeight();
    }

    public final int getRotatedWidth() {
        return isSwapped() ? this.bitmap.getHeight() : this.bitmap.getWidth();
    }
}
