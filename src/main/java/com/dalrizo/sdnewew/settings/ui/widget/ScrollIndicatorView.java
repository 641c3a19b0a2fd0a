/*
 * Lays out one equal-weight tab per adapter item and draws a movable bar over them. selectItem
 * marks the selected tab and puts the bar on it. onPageScrolled moves the bar a fraction of a tab
 * width toward the next tab. dispatchDraw paints the bar after the tabs, using scrollPosition and
 * scrollOffset. A tab click goes to the select listener if one is set, otherwise it selects the
 * tab directly; the transition listener, when set, is told how selected each affected tab is.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tab strip kept in step with a ViewPager by SelectorPagerBinder: one equal-width tab per item of
 * its ItemAdapter, and a scroll bar drawn under the selected tab that follows the pager's drag.
 */
public class ScrollIndicatorView extends LinearLayout implements ItemSelectorView, View.OnClickListener {
    private ItemAdapter adapter;
    private OnItemSelectListener selectListener;
    private TabTransitionListener transitionListener;
    private ResizableView scrollBar;
    /**
     * -1 means nothing has been selected yet; setAdapter then starts at tab 0.
     */
    private int selectedItem = -1;
    /**
     * The selection before the latest change, returned by getPreSelectItem; selecting the same
     * index again leaves it unchanged.
     */
    private int preSelectItem = -1;
    /**
     * The tab the bar sits on, plus scrollOffset, the fraction of a tab width toward the next tab,
     * both read by dispatchDraw.
     */
    private int scrollPosition;
    private float scrollOffset;

    public ScrollIndicatorView(Context context) {
        super(context);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollBar(ResizableView scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(TabTransitionListener listener) {
        transitionListener = listener;
    }

    @Override
    public void setAdapter(ItemAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getView(i, null, this);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 gives every tab an equal share of the strip's width.
            addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Keeps the current selection when the new adapter has enough items, otherwise clamps it
        // to the last tab; for example, selection 5 with 3 items selects 2. With no items and a
        // prior selection, the result is -1.
        selectItem(selectedItem < 0 ? 0 : Math.min(selectedItem, adapter.getCount() - 1), false);
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        selectListener = listener;
    }

    @Override
    public void selectItem(int index, boolean smooth) {
        // Only a real change moves the old selection into preSelectItem.
        if (index != selectedItem) {
            preSelectItem = selectedItem;
            selectedItem = index;
        }
        scrollPosition = index;
        // Puts the bar squarely on the tab, dropping any partial drag offset.
        scrollOffset = 0f;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
            if (transitionListener != null) {
                // The selected tab gets fraction 1 and every other tab gets 0.
                transitionListener.onTransition(getChildAt(i), i == index ? 1f : 0f);
            }
        }
        invalidate();
    }

    @Override
    public int getPreSelectItem() {
        return preSelectItem;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        // The tab at position fades out as 1 - offset while the next one fades in as offset; for
        // example, offset 0.25 gives 0.75 and 0.25.
        if (transitionListener != null && position < getChildCount()) {
            transitionListener.onTransition(getChildAt(position), 1f - positionOffset);
            if (position + 1 < getChildCount()) {
                transitionListener.onTransition(getChildAt(position + 1), positionOffset);
            }
        }
        invalidate();
    }

    @Override
    public void onClick(View tab) {
        int index = indexOfChild(tab);
        if (selectListener != null) {
            selectListener.onItemSelected(index);
        } else {
            selectItem(index, true);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With no bar, or a position past the last tab, nothing is drawn over the tabs.
        if (scrollBar == null || scrollPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(scrollPosition);
        View bar = scrollBar.getView();
        // The ResizableView chooses its own size, given the tab's size as the default.
        int width = scrollBar.resolveWidth(tab.getWidth());
        int height = scrollBar.resolveHeight(tab.getHeight());
        // The bar view is not a child of this layout, so it is measured and laid out here before
        // being drawn by hand.
        bar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        bar.layout(0, 0, width, height);
        // Centres the bar on its tab, then slides it by offset tab widths; for example, tab left
        // 200, width 100, bar 60 and offset 0.5 give 200 + 50 + 20 = 270.
        float left = tab.getLeft() + scrollOffset * tab.getWidth() + (tab.getWidth() - width) / 2f;
        // The bar sits at the top edge when anchored TOP, otherwise at the bottom edge.
        float top = scrollBar.getAnchor() == Gravity.TOP ? 0 : getHeight() - height;
        // save and restore keep the translation from affecting later drawing on this canvas.
        canvas.save();
        canvas.translate(left, top);
        bar.draw(canvas);
        canvas.restore();
    }
}
