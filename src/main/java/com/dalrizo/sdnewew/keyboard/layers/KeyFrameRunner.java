package com.dalrizo.sdnewew.keyboard.layers;

import android.graphics.Interpolator;
import android.view.animation.AnimationUtils;

import com.dalrizo.sdnewew.ui.ScrollBarDrawable;

public final class KeyFrameRunner implements Runnable {
    public int state;
    public Interpolator interpolator;
    public long endTime;
    public int duration;
    public float[] values;
    public int loopCount;
    public int frameIndex;
    public ScrollableView listener;
    public boolean running;
    ScrollableView target;
    public ScrollBarDrawable owner;
    private float[] endValues = {0};
    private float[] startValues = {255};

    /**
     * Shows the target's scrollbar and schedules run() after delay ms. Nothing is shown or posted
     * when the target has no scrollbar.
     */
    public final void start(long delay) {
        if (target.scrollbar != null) {
            target.scrollbar.show();
            target.view.postDelayed(this, delay);
        }
    }

    /** Makes the scrollbar visible at full opacity. */
    public final void show() {
        state = 1;
        target.invalidateLater();
    }

    /**
     * Removes any pending post of this runnable and always returns true.
     */
    public final boolean stop() {
        this.target.view.removeCallbacks(this);
        return true;
    }

    @Override
    public final void run() {
        long currentTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        // Before endTime this call does nothing. From then on the two key frames fade the alpha
        // from opaque (255) now to transparent (0) at now plus duration.
        if (currentTimeMillis >= this.endTime) {
            int time = (int) currentTimeMillis;
            this.interpolator.setKeyFrame(0, time, this.startValues);
            this.interpolator.setKeyFrame(1, time + this.duration, this.endValues);
            this.state = 2;
            this.listener.invalidateLater();
        }
    }
}
