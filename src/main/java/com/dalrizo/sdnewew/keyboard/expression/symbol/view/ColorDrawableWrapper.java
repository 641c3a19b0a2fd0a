/*
 * Fills its bounds with the colour taken from a ColorDrawable. Alpha and colour filter changes go
 * to the shared Paint used by draw.
 */
package com.dalrizo.sdnewew.keyboard.expression.symbol.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * A divider drawn in the colour of a {@link ColorDrawable}, for platforms whose ColorDrawable
 * ignores its bounds.
 */
public final class ColorDrawableWrapper extends Drawable {
    private final Paint paint = new Paint();
    /**
     * The colour is copied once in the constructor, so later changes to the source drawable are
     * not seen.
     */
    private final int color;

    public ColorDrawableWrapper(final ColorDrawable drawable) {
        color = drawable.getColor();
        paint.setColor(color);
    }

    @Override
    public void draw(final Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(final int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(final ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // The top byte of the ARGB colour is its alpha. 0xFF112233 gives 255 and is OPAQUE, while
        // 0x80112233 gives 128 and is TRANSLUCENT.
        return color >>> 24 == 255 ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}
