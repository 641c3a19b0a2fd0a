/*
 * Runnable that repeats a setRotatableBitmap call with the saved holder and recenter flag;
 * ZoomableImageView stores one while it has no width and runs it from onLayout.
 */
package com.dalrizo.sdnewew.wallpaper;

final class DeferredImageSet implements Runnable {
    final ZoomableImageView imageView;
    final RotatableBitmap holder;
    final boolean recenter;

    DeferredImageSet(ZoomableImageView imageView, RotatableBitmap holder, boolean recenter) {
        this.imageView = imageView;
        this.holder = holder;
        this.recenter = recenter;
    }

    @Override
    public final void run() {
        this.imageView.setRotatableBitmap(this.holder, this.recenter);
    }
}
