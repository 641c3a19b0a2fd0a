/*
 * This layout stacks its children in one row or column and draws a divider drawable before the
 * first child, between children, or after the last, according to the showDividers flags. Space for
 * each divider is reserved by writing the divider's size into the child's margin in
 * measureChildWithMargins. onDraw then paints the drawable inside those margins, and hasDividerAt
 * decides every position for both steps. The constructor reads the divider, the show flags and the
 * padding from the theme, and alpha and translation handling come from AnimatedLinearLayout.
 */
package com.dalrizo.sdnewew.keyboard.expression.symbol.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * A {@link DividerLinearLayout} is an linear layout
 * that can draw horizontal dividers between rows or vertical dividers
 * between columns to distinguish each cells.
 * <p/>
 * The {@link DividerLinearLayout} can only behave as a column or row.
 * <p/>
 * Drawing divider are implemented with drawables, the capabilities of
 * the drawables are used.
 *
 * @see DividerLinearLayout#setDividerDrawable(Drawable)
 */
public final class DividerLinearLayout extends AnimatedLinearLayout {

    /**
     * The divider drawable.
     */
    private Drawable dividerDrawable;

    /**
     * The attributes related to divider for this view.
     */
    private int dividerWidth, dividerHeight, showDividers, dividerPadding;

    /**
     * The constructor reads these by index, so their order must stay divider, showDividers,
     * dividerPadding.
     */
    private static final int[] DIVIDER_ATTRS = new int[]{
            android.R.attr.divider,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding
    };

    public DividerLinearLayout(final Context context) {
        super(context);

        // With a null attribute set, the values resolve from the context's theme alone.
        final TypedArray a = context.obtainStyledAttributes(null, DIVIDER_ATTRS);
        // Going through the setter also fills in the divider width and height and the
        // will-not-draw flag.
        setDividerDrawable(a.getDrawable(0));
        showDividers = a.getInt(1, SHOW_DIVIDER_NONE);
        dividerPadding = a.getDimensionPixelSize(2, 0);
        // The TypedArray is recycled only after all three values are read.
        a.recycle();
    }

    /**
     * Set whether dividers should be shown between buttons in this layout.
     *
     * @param showDividers A flag indicating whether dividers should be shown.
     * @see #SHOW_DIVIDER_NONE
     * @see #SHOW_DIVIDER_BEGINNING
     * @see #SHOW_DIVIDER_MIDDLE
     * @see #SHOW_DIVIDER_END
     */
    @Override
    public final void setShowDividers(final int showDividers) {
        // An unchanged value returns early and skips the layout and redraw.
        if (showDividers == this.showDividers) {
            return;
        }
        requestLayout();
        invalidate();
        // The field is set after the requests, but the layout and draw passes run later, so they
        // see the new value.
        this.showDividers = showDividers;
    }

    /**
     * Set the divider drawable that can be seen both as a horizontal and vertical.
     *
     * @param divider a drawable that compatible with both horizontal or vertical
     */
    @Override
    public final void setDividerDrawable(final Drawable divider) {
        if (divider == dividerDrawable) {
            return;
        }

        // A ColorDrawable is wrapped on platform levels below Honeycomb; on newer levels, and for
        // any other drawable, the drawable is used directly.
        if (divider instanceof ColorDrawable && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            this.dividerDrawable = new ColorDrawableWrapper((ColorDrawable) divider);
        } else {
            this.dividerDrawable = divider;
        }

        if (dividerDrawable != null) {
            // The intrinsic size is used as both the margin reserved for a divider and the drawn
            // thickness.
            dividerWidth = dividerDrawable.getIntrinsicWidth();
            dividerHeight = dividerDrawable.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // With no drawable the view skips drawing, so onDraw's divider code runs only when a
        // drawable exists.
        setWillNotDraw(dividerDrawable == null);
        requestLayout();
    }

    @Override
    public final void setDividerPadding(final int inset) {
        // This neither requests layout nor invalidates, so the new inset takes effect at the next
        // draw.
        this.dividerPadding = inset;
    }

    @Override
    public final int getDividerPadding() {
        return dividerPadding;
    }

    @Override
    public final int getShowDividers() {
        return showDividers;
    }

    @Override
    public final int getDividerWidth() {
        // Returns the drawable's intrinsic width, or 0 when no divider is set.
        return dividerWidth;
    }

    @Override
    protected final void measureChildWithMargins(@NonNull final View child,
                                                 final int parentWidthMeasureSpec, final int widthUsed,
                                                 final int parentHeightMeasureSpec, final int heightUsed) {
        final int index = indexOfChild(child);
        final int orientation = getOrientation();
        final LayoutParams params = (LayoutParams) child.getLayoutParams();

        // A divider before this child replaces the child's top margin in a column or its left
        // margin in a row with the divider's size.
        if (hasDividerAt(index)) {
            if (orientation == VERTICAL) {
                params.topMargin = dividerHeight;
            } else {
                params.leftMargin = dividerWidth;
            }
        }

        final int count = getChildCount();
        // The last child also reserves trailing space when the end divider is shown. For example,
        // with 3 children, index 2 checks hasDividerAt(3), which tests the END flag.
        if (index == count - 1 && hasDividerAt(count)) {
            if (orientation == VERTICAL) {
                params.bottomMargin = dividerHeight;
            } else {
                params.rightMargin = dividerWidth;
            }
        }

        // The parent measures the child with the rewritten margins, so LinearLayout leaves room
        // for the dividers.
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
                parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected final void onDraw(@NonNull final Canvas canvas) {
        if (dividerDrawable != null) {
            if (getOrientation() == VERTICAL) {
                final int count = getChildCount();
                for (int i = 0; i < count; ++i) {
                    final View child = getChildAt(i);
                    if (child == null || child.getVisibility() == GONE) {
                        continue;
                    }
                    final int d = i;
                    if (hasDividerAt(d)) {
                        final LayoutParams params = (LayoutParams) child.getLayoutParams();
                        // The divider fills the margin above the child. With top 40 and a top
                        // margin of 2, it spans 38 to 40.
                        drawHorizontalDivider(canvas, child.getTop() - params.topMargin);
                    }
                }

                // Position count stands for the end divider, after all children.
                if (hasDividerAt(count)) {
                    final View last = getChildAt(count - 1);
                    final int bottom;
                    if (last == null) {
                        // With no children, the divider sits just above the bottom padding. For
                        // example, height 100, bottom padding 8 and divider height 2 give top 90.
                        bottom = getHeight() - getPaddingBottom() - dividerHeight;
                    } else {
                        // Drawn from the last child's bottom edge, which puts it in the bottom
                        // margin reserved during measure.
                        bottom = last.getBottom();
                    }
                    drawHorizontalDivider(canvas, bottom);
                }
            } else {
                final int count = getChildCount();
                for (int i = 0; i < count; ++i) {
                    final View child = getChildAt(i);
                    if (child == null || child.getVisibility() == GONE) {
                        continue;
                    }
                    final int d = i;
                    if (hasDividerAt(d)) {
                        final LayoutParams params = (LayoutParams) child.getLayoutParams();
                        // The divider fills the margin to the left of the child, mirroring the
                        // vertical case.
                        drawVerticalDivider(canvas, child.getLeft() - params.leftMargin);
                    }
                }

                if (hasDividerAt(count)) {
                    final View last = getChildAt(count - 1);
                    final int right;
                    if (last == null) {
                        // With no children, the divider sits just inside the right padding.
                        right = getWidth() - getPaddingRight() - dividerWidth;
                    } else {
                        right = last.getRight();
                    }
                    drawVerticalDivider(canvas, right);
                }
            }
        }

        // The dividers are painted before the superclass draws.
        super.onDraw(canvas);
    }

    private void drawHorizontalDivider(final Canvas canvas, final int top) {
        // The divider spans the content width, inset by dividerPadding at both ends. For example,
        // width 300, side padding 10 and dividerPadding 5 give 15 to 285.
        dividerDrawable.setBounds(getPaddingLeft() + dividerPadding, top,
                getWidth() - getPaddingRight() - dividerPadding, top + dividerHeight);

        dividerDrawable.draw(canvas);
    }

    private void drawVerticalDivider(final Canvas canvas, final int left) {
        // The divider spans the content height, inset by dividerPadding at top and bottom.
        dividerDrawable.setBounds(left, getPaddingTop() + dividerPadding,
                left + dividerWidth,
                getHeight() - getPaddingBottom() - dividerPadding);

        dividerDrawable.draw(canvas);
    }

    /**
     * Determine whether there is a divider at the specified position.
     *
     * @param position the position of the divider
     *                 {@code 0 <= position <= getChildCount()}.
     * @return whether the divider at the position can be shown
     */
    private boolean hasDividerAt(final int position) {
        if (position == 0) {
            // Position 0 depends only on the BEGINNING flag, whatever the first child's
            // visibility.
            return (showDividers & SHOW_DIVIDER_BEGINNING) != 0;
        } else if (position == getChildCount()) {
            return (showDividers & SHOW_DIVIDER_END) != 0;
        } else if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
            // A middle divider is drawn only if some earlier child is not GONE. For example, if
            // child 0 is GONE and child 1 is visible, hasDividerAt(1) returns false, so no divider
            // leads the visible content.
            for (int i = position - 1; i >= 0; --i) {
                if (getChildAt(i).getVisibility() != View.GONE) {
                    return true;
                }
            }
        }
        return false;
    }
}
