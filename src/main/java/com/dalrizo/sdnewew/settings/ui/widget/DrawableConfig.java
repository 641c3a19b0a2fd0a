package com.dalrizo.sdnewew.settings.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Settings of the moving-sections progress drawable (IndeterminateDrawable) of a downloading
 * language row: a thin bar of coloured sections that run from left to right.
 */
public final class DrawableConfig {
    public Interpolator interpolator = new AccelerateInterpolator();
    public int sectionsCount = 4;
    public int separatorLength;
    public int[] colors = {0xFF1E88E5, 0xFF64B5F6};
    public float strokeWidth;
    public float speed = 1f;
    public float startSpeed = 1f;
    public float stopSpeed = 1f;
    public boolean reversed;
    public boolean mirrorMode;
    public boolean progressiveStart;
    public boolean gradients;
    public boolean generateBackground;
    public Drawable backgroundDrawable;
    public Object callbacks;

    public DrawableConfig(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        separatorLength = (int) (4 * density);
        strokeWidth = 4 * density;
    }
}
