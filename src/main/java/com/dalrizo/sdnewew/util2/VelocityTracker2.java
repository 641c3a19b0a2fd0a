package com.dalrizo.sdnewew.util2;

import android.view.MotionEvent;

import com.dalrizo.sdnewew.keyboard.GestureTracker;

/**
 * Tracks the speed of a touch from its recent points, in pixels per second. It keeps the last
 * few points that are no older than a time window; setting timestamps[0] to 0 clears it.
 */
public class VelocityTracker2 extends GestureTracker {
    public final long[] timestamps;
    private final float[] pastX;
    private final float[] pastY;
    private final int maxAgeMs;
    public float xVelocity;
    public float yVelocity;

    public VelocityTracker2() {
        this(10, 200);
    }

    /** Keeps up to samples points from the last maxAgeMs milliseconds. */
    public VelocityTracker2(int samples, int maxAgeMs) {
        this.timestamps = new long[samples];
        this.pastX = new float[samples];
        this.pastY = new float[samples];
        this.maxAgeMs = maxAgeMs;
    }

    public void addMovement(MotionEvent ev) {
        int history = ev.getHistorySize();
        for (int i = 0; i < history; i++) {
            addPoint(ev.getHistoricalX(i), ev.getHistoricalY(i), ev.getHistoricalEventTime(i));
        }
        addPoint(ev.getX(), ev.getY(), ev.getEventTime());
    }

    private int count() {
        int n = 0;
        while (n < timestamps.length && timestamps[n] != 0) {
            n++;
        }
        return n;
    }

    private void addPoint(float x, float y, long time) {
        int n = count();
        // points that are too old, or all of them when the time went back, are dropped
        int drop = 0;
        while (drop < n && (time - timestamps[drop] > maxAgeMs || time < timestamps[drop])) {
            drop++;
        }
        if (n - drop == timestamps.length) {
            drop++;
        }
        if (drop > 0) {
            int keep = n - drop;
            System.arraycopy(timestamps, drop, timestamps, 0, keep);
            System.arraycopy(pastX, drop, pastX, 0, keep);
            System.arraycopy(pastY, drop, pastY, 0, keep);
            n = keep;
        }
        timestamps[n] = time;
        pastX[n] = x;
        pastY[n] = y;
        if (n + 1 < timestamps.length) {
            timestamps[n + 1] = 0;
        }
    }

    /** Sets xVelocity and yVelocity from the oldest to the newest point, each within +-maxVelocity. */
    public void computeVelocity(int maxVelocity) {
        int n = count();
        xVelocity = 0;
        yVelocity = 0;
        if (n < 2) {
            return;
        }
        long dt = timestamps[n - 1] - timestamps[0];
        if (dt <= 0) {
            return;
        }
        xVelocity = clamp((pastX[n - 1] - pastX[0]) * 1000f / dt, maxVelocity);
        yVelocity = clamp((pastY[n - 1] - pastY[0]) * 1000f / dt, maxVelocity);
    }

    private static float clamp(float v, int max) {
        return Math.max(-max, Math.min(max, v));
    }
}
