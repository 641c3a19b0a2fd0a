/*
 * Per-key drawing geometry: size, mode, icon rectangle, and placement, visibility, text style and
 * shadow for a main and a minor label. KeyMetricsCache builds instances by cloning a default and
 * layering skin values over it. clone is shallow, so RectF and style objects are shared with the
 * source, and it returns null on failure.
 */
package com.dalrizo.sdnewew.keyboard;

import android.graphics.RectF;

public final class KeyMetrics implements Cloneable {
    public String name;
    public int width;
    public int height;
    public int mode;
    public int labelOrientation;
    public int labelX;
    public int labelY;
    public RectF labelPosition;
    public boolean labelVisible;
    public TextStyle labelStyle;
    public ShadowStyle labelShadowStyle;
    public int labelHorizontalOffset;
    public int labelPadding;
    public int minorLabelX;
    public int minorLabelY;
    public RectF minorLabelPosition;
    public boolean minorLabelVisible;
    public TextStyle minorLabelStyle;
    public ShadowStyle minorLabelShadowStyle;
    public int minorLabelHorizontalOffset;
    public int minorPadding;
    public RectF iconRect;

    @Override
    public final Object clone() {
        try {
            return (KeyMetrics) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
