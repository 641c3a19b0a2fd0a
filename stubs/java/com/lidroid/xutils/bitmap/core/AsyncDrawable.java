/*
 * Stand-in for xUtils 2's com.lidroid.xutils.bitmap.core.AsyncDrawable (the library is not
 * served): the loading drawable a view shows while its BitmapLoadTask runs, which also tells which
 * task the view waits for.
 */
package com.lidroid.xutils.bitmap.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.lidroid.xutils.BitmapUtils;

import java.lang.ref.WeakReference;

/** Draws the loading drawable (if any) and remembers the task loading the real bitmap. */
public class AsyncDrawable extends Drawable {
    private final Drawable base;
    private final WeakReference<BitmapUtils.BitmapLoadTask> task;

    public AsyncDrawable(Drawable base, BitmapUtils.BitmapLoadTask task) {
        this.base = base;
        this.task = new WeakReference<BitmapUtils.BitmapLoadTask>(task);
    }

    public BitmapUtils.BitmapLoadTask getBitmapWorkerTask() {
        return task.get();
    }

    @Override
    public void draw(Canvas canvas) {
        if (base != null) {
            base.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (base != null) {
            base.setBounds(bounds);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return base == null ? -1 : base.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return base == null ? -1 : base.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        if (base != null) {
            base.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (base != null) {
            base.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return base == null ? PixelFormat.TRANSPARENT : base.getOpacity();
    }
}
