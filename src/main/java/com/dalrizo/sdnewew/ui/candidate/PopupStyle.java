/*
 * Holds one popup's look and timing: background drawables, offset, paddings, minimum size, alpha
 * and show/hide delays.
 */
package com.dalrizo.sdnewew.ui.candidate;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class PopupStyle implements Cloneable {
    public String name;
    public Drawable bgImage;
    public Drawable bgImage2;
    public int offset;
    public Rect paddings;
    public int minHeight;
    public int minWidth;
    public int alpha;
    public int delayBeforeShow;
    public int delayBeforeHide;

    /**
     * Makes a shallow copy, so the clone shares its drawables and paddings Rect with the source.
     * The catch never fires because the class implements Cloneable.
     */
    @Override
    public final Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
