package com.dalrizo.sdnewew.keyboard.expression.symbol.view;

import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;

/**
 * Holds the alpha and horizontal offset of a view on platforms older than Honeycomb, where views
 * have no such properties, and applies them as a never-ending animation. On newer platforms
 * {@link #supported} is false and the view's own properties are used.
 */
public final class ViewAnimation extends Animation {
    public static final boolean supported = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    final WeakReference<View> viewRef;
    float alpha = 1;
    float translationX;
    final RectF oldBounds = new RectF();
    final RectF newBounds = new RectF();

    private ViewAnimation(final View view) {
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        viewRef = new WeakReference<View>(view);
    }

    public static ViewAnimation create(final View view) {
        return new ViewAnimation(view);
    }

    /** The view's frame moved by the current offset, in the parent's coordinates. */
    void fillBounds(final RectF bounds, final View view) {
        bounds.set(view.getLeft() + translationX, view.getTop(), view.getRight() + translationX, view.getBottom());
    }

    @Override
    protected void applyTransformation(final float interpolatedTime, final Transformation t) {
        t.setAlpha(alpha);
        t.getMatrix().setTranslate(translationX, 0);
    }
}
