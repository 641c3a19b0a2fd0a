/*
 * Draws a row of coloured line segments across its bounds and moves them by rescheduling itself as
 * a Runnable. start queues the first run. Each run advances offset and invalidates, so draw
 * recomputes every segment's position from offset. stop clears running and unschedules, so a run
 * already underway does not queue another. The background, if any, is stretched to the same bounds
 * and drawn beneath the segments.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.Interpolator;

/**
 * Indeterminate progress drawable: sectionsCount coloured sections, separatorLength apart, that
 * run along a thin line while it is started, their spacing shaped by the interpolator. The
 * parameters it does not use are those of the configuration it is built from (DrawableConfig).
 */
public final class IndeterminateDrawable extends Drawable implements Animatable, Runnable {
    /**
     * Integer division: 1000 / 60 is 16 ms, about 60 frames a second.
     */
    private static final long FRAME_DURATION = 1000 / 60;
    private final Interpolator interpolator;
    private final int sectionsCount;
    private final int separatorLength;
    private final int[] colors;
    private final float speed;
    private final boolean reversed;
    private final Drawable background;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Phase of the animation in [0, 1), the fraction of the width every section has moved; only
     * run changes it.
     */
    private float offset;
    private boolean running;

    public IndeterminateDrawable(Interpolator interpolator, int sectionsCount, int separatorLength,
            int[] colors, float strokeWidth, float speed, float startSpeed, float stopSpeed,
            boolean reversed, boolean mirrorMode, Object callbacks, boolean progressiveStart,
            Drawable background, boolean gradients, byte marker) {
        this.interpolator = interpolator;
        this.sectionsCount = sectionsCount;
        this.separatorLength = separatorLength;
        this.colors = colors;
        this.speed = speed;
        this.reversed = reversed;
        this.background = background;
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (background != null) {
            background.setBounds(bounds);
            background.draw(canvas);
        }
        float width = bounds.width();
        float y = bounds.centerY();
        float sectionShare = 1f / sectionsCount;
        for (int i = 0; i < sectionsCount; i++) {
            // Each section starts at its share of the width, shifted by offset, wrapped into [0,
            // 1) and mapped through the interpolator. For example, with 4 sections, section 3 and
            // offset 0.3, 0.75 + 0.3 = 1.05 wraps to 0.05.
            float start = interpolator.getInterpolation((i * sectionShare + offset) % 1f) * width;
            // The end is one share further on, capped at 1 so a section near the right edge stops
            // at the width rather than going past it, then shortened by the separator gap.
            float end = interpolator.getInterpolation(Math.min(1f, (i * sectionShare + offset) % 1f
                    + sectionShare)) * width - separatorLength;
            // Skips sections that the separator or the cap leave with no length.
            if (end > start) {
                // Reversed mirrors both ends around the width and swaps them, so start stays left
                // of end.
                if (reversed) {
                    float mirrored = width - end;
                    end = width - start;
                    start = mirrored;
                }
                // Colours repeat when there are fewer colours than sections.
                paint.setColor(colors[i % colors.length]);
                canvas.drawLine(bounds.left + start, y, bounds.left + end, y, paint);
            }
        }
    }

    @Override
    public void run() {
        // Advances by one hundredth of speed per frame; at speed 1 a full cycle takes 100 frames,
        // about 1.6 s.
        offset = (offset + 0.01f * speed) % 1f;
        invalidateSelf();
        // Rescheduling only while running is what lets stop end the loop.
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DURATION);
        }
    }

    @Override
    public void start() {
        // The guard keeps a second start from queuing a second frame loop.
        if (!running) {
            running = true;
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DURATION);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
