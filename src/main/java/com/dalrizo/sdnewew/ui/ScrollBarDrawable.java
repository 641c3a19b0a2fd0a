/*
 * Draws a vertical thumb whose size and position come from the public range, extent and offset
 * fields, using the stored alpha. Nothing is drawn when all the content fits.
 */
package com.dalrizo.sdnewew.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * The scrollbar of a scrollable candidate layer: draws the thumb for the visible part (offset,
 * extent) of the whole content (range) inside its bounds.
 */
public final class ScrollBarDrawable extends Drawable
{
    public Drawable thumb = new ColorDrawable(0x80808080);
    public int minWidth = 4;
    public int range;
    public int offset;
    public int extent;
    public boolean initialized;
    public boolean firstLayout;
    public boolean rangeChanged;
    /**
     * This alpha is applied to the thumb on every draw, so it also holds for a thumb assigned
     * later.
     */
    private int alpha = 255;

    @Override
    public void draw(Canvas canvas)
    {
        Rect r = getBounds();
        // When all the content is visible, or there is no content, no thumb is drawn.
        if (range <= extent || range <= 0)
        {
            return;
        }
        int length = r.height();
        // Thumb length is the visible fraction of the track, but at least minWidth; for example,
        // height 200, extent 50 and range 400 give 25.
        int thumbLength = Math.max(minWidth, length * extent / range);
        // Offset is mapped onto the free part of the track; with length 200, thumb 25, offset 175
        // and range 400, 175 * 175 / 350 = 87.5 truncates to 87 px below the top.
        int thumbTop = r.top + (length - thumbLength) * offset / Math.max(1, range - extent);
        thumb.setBounds(r.left, thumbTop, r.right, thumbTop + thumbLength);
        // Reapplied on every draw, so the stored alpha also covers a thumb replaced through the
        // public field.
        thumb.setAlpha(alpha);
        thumb.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha)
    {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter cf)
    {
        thumb.setColorFilter(cf);
    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.TRANSLUCENT;
    }
}
