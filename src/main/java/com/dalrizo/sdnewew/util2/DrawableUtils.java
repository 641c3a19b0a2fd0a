package com.dalrizo.sdnewew.util2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Drawable helpers for theme images.
 */
public final class DrawableUtils {
    /** True when the drawable paints nothing: a fully transparent colour. */
    public static boolean isEmptyDrawable(Drawable d) {
        return d instanceof ColorDrawable && ((ColorDrawable) d).getAlpha() == 0;
    }

    public static boolean isEmpty(Drawable d) {
        return isEmptyDrawable(d);
    }

    /** The drawable painted into a width x height bitmap, e.g. a seek bar thumb of a set size. */
    public static Drawable resizeDrawable(Drawable d, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        d.draw(canvas);
        return new BitmapDrawable(null, bitmap);
    }
}
