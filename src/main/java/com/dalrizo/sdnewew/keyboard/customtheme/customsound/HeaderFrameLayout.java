package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds a header of the {@link HeaderGridView}: it takes the grid's whole inner width, not one
 * column's.
 */
final class HeaderFrameLayout extends FrameLayout {
    final HeaderGridView grid;

    HeaderFrameLayout(HeaderGridView grid, Context context) {
        super(context);
        this.grid = grid;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
    }
}
