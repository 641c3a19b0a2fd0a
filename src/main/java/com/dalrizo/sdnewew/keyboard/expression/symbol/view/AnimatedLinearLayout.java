/*
 * When ViewAnimation.supported is true, this LinearLayout keeps its alpha and horizontal
 * translation in a ViewAnimation object rather than in the framework properties. When the flag is
 * false, it falls back to the normal View implementations. The getters read the animation's
 * fields. The setters store a new value, return early when it is unchanged, and invalidate the
 * affected area. setVisibility attaches the animation when the view becomes visible and clears it
 * when the view becomes gone, so drawing goes through the stored values only while the view is
 * shown.
 */
package com.dalrizo.sdnewew.keyboard.expression.symbol.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A {@link LinearLayout} whose alpha and horizontal translation are applied
 * through a {@link ViewAnimation} when {@link ViewAnimation#supported} is set.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AnimatedLinearLayout extends LinearLayout {

    /**
     * This is null when ViewAnimation.supported is false; every other use is guarded by that same
     * static flag.
     */
    private final ViewAnimation animation;

    public AnimatedLinearLayout(final Context context) {
        super(context, null);

        // Creating the animation only when supported matches the flag checks in the getters and
        // setters, which dereference this field without a null check.
        animation = ViewAnimation.supported ? ViewAnimation.create(this) : null;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only VISIBLE and GONE change the attached animation; INVISIBLE leaves it as it was.
        if (animation != null) {
            if (visibility == View.GONE) {
                clearAnimation();
            } else if (visibility == View.VISIBLE) {
                setAnimation(animation);
            }
        }

        super.setVisibility(visibility);
    }

    @Override
    public float getAlpha() {
        // Reads the stored value rather than the framework property, so it reflects whatever
        // setAlpha last stored.
        return ViewAnimation.supported ? animation.alpha : super.getAlpha();
    }

    @Override
    public void setAlpha(final float alpha) {
        if (ViewAnimation.supported) {
            final ViewAnimation animation = this.animation;
            // An unchanged value returns without invalidating, which avoids a needless redraw.
            if (animation.alpha == alpha) {
                return;
            }

            animation.alpha = alpha;

            // The view held by viewRef may be null, and only a present view is invalidated.
            final View target = animation.viewRef.get();
            if (target != null) {
                target.invalidate();
            }
        } else {
            super.setAlpha(alpha);
        }
    }

    @Override
    public float getTranslationX() {
        return ViewAnimation.supported ? animation.translationX : super.getTranslationX();
    }

    @Override
    public void setTranslationX(final float translationX) {
        if (ViewAnimation.supported) {
            final ViewAnimation animation = this.animation;
            if (animation.translationX == translationX) {
                return;
            }

            // The bounds are captured before translationX changes, so the old on-screen area can
            // be merged into the dirty region below.
            final View oldTarget = animation.viewRef.get();
            if (oldTarget != null) {
                animation.fillBounds(animation.oldBounds, oldTarget);
            }

            animation.translationX = translationX;

            final View newTarget = animation.viewRef.get();

            if (newTarget != null) {
                final View parent = (View) newTarget.getParent();
                if (parent != null) {
                    // The animation is reattached so the parent draws the new translation.
                    newTarget.setAnimation(animation);
                    // Invalidate the union of the old and new bounds in the parent.
                    final RectF dirtyRect = animation.newBounds;
                    animation.fillBounds(dirtyRect, newTarget);
                    dirtyRect.union(animation.oldBounds);
                    // Floor and ceil widen fractional bounds to whole pixels. For example, a union
                    // spanning left 10.5 to right 50.2 invalidates 10 through 51, so no partly
                    // covered pixel is left stale.
                    parent.invalidate((int) Math.floor(dirtyRect.left), (int) Math.floor(dirtyRect.top),
                            (int) Math.ceil(dirtyRect.right), (int) Math.ceil(dirtyRect.bottom));
                }
            }
        } else {
            super.setTranslationX(translationX);
        }
    }
}
