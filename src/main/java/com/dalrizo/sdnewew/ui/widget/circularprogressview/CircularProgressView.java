/*
 * Draws one stroked arc inside the view. In determinate mode the arc sweeps from the top in
 * proportion to progress over maxProgress. In indeterminate mode a fixed 90 degree arc is drawn at
 * a rotation that SpinRunnable advances. startAnimation posts the spinner every 16 ms until
 * stopAnimation clears the flag and removes the callback; the setters only store values and
 * invalidate.
 */
package com.dalrizo.sdnewew.ui.widget.circularprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring over a custom sound while it downloads: a growing arc for known progress, or a turning
 * arc while the download waits in the queue (indeterminate).
 */
public class CircularProgressView extends View {
    private static final long FRAME_MS = 16;

    /**
     * -90 degrees is the top of the circle, since Android arc angles start at 3 o'clock and run
     * clockwise.
     */
    public final float initialStartAngle = -90f;
    public float startAngle = initialStartAngle;
    public float sweepAngle;
    /**
     * Rotation in [0, 360) added to startAngle in indeterminate mode.
     */
    public float rotateOffset;
    public boolean indeterminate;
    private float maxProgress = 100f;
    private float progress;
    private boolean animating;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Runnable spinner = new SpinRunnable();

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
        // 4 dp converted to pixels using the screen density.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        invalidate();
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setInstantProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void startAnimation() {
        animating = true;
        // Removing any pending callback first keeps repeated starts from running two spin loops.
        removeCallbacks(spinner);
        postDelayed(spinner, FRAME_MS);
    }

    public void stopAnimation() {
        // Clearing the flag also stops a run that is already underway from posting again.
        animating = false;
        removeCallbacks(spinner);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets by half the stroke width, because the stroke is centred on the oval; this keeps
        // it inside the view.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (indeterminate) {
            canvas.drawArc(bounds, startAngle + rotateOffset, 90f, false, paint);
        } else {
            // A non-positive max draws no arc instead of dividing by it; for example, progress 25
            // of 100 sweeps 90 degrees.
            float sweep = maxProgress > 0 ? 360f * progress / maxProgress : 0f;
            canvas.drawArc(bounds, startAngle, sweep, false, paint);
        }
    }

    /** Turns the indeterminate arc a step a frame while the animation runs. */
    private final class SpinRunnable implements Runnable {
        @Override
        public void run() {
            if (animating) {
                // 6 degrees per frame at 16 ms is a full turn in 60 frames, about 0.96 s.
                rotateOffset = (rotateOffset + 6f) % 360f;
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    }
}
