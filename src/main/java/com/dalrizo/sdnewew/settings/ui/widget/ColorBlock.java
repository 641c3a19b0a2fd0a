/*
 * A solid-colored block for layouts that work with ResizableView: it builds a plain View filled
 * with the given color and reports its size and anchor. The public constructor always uses
 * Defaults.ANCHOR as the anchor.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.content.Context;
import android.view.View;

public final class ColorBlock implements ResizableView {

    protected View view;
    protected int color;
    protected int width;
    protected int height;
    protected int gravity;

    public ColorBlock(final Context context, final int color, final int height) {
        this(context, color, height, Defaults.ANCHOR);
    }

    private ColorBlock(final Context context, final int color,
            final int height, final int gravity) {
        super();
        this.view = new View(context);
        this.color = color;
        // The color is applied to the view once, here, so changing the color field afterwards does
        // not repaint the view.
        view.setBackgroundColor(color);
        this.height = height;
        this.gravity = gravity;
    }

    @Override
    public final int resolveWidth(int def) {
        // Zero means unset, so the caller's default is used. width is not assigned in this class.
        return width != 0 ? width : def;
    }

    @Override
    public final int resolveHeight(int def) {
        // Uses the same zero rule for height: a block built with height 0 gives resolveHeight(48)
        // = 48.
        return height != 0 ? height : def;
    }

    @Override
    public final View getView() {
        return view;
    }

    @Override
    public final int getAnchor() {
        return gravity;
    }
}
