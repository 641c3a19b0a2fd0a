/*
 * Stand-in for xUtils 2's com.lidroid.xutils.bitmap.core.BitmapSize (the library is not served):
 * the width and height a bitmap is loaded for.
 */
package com.lidroid.xutils.bitmap.core;

/** A target size in pixels; ZERO means the bitmap's own size. */
public class BitmapSize {
    public static final BitmapSize ZERO = new BitmapSize(0, 0);

    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "_" + width + "_" + height;
    }
}
