/*
 * Links a selector widget and a ViewPager both ways: picking an item pages the pager, and page
 * scrolls and selections move the selector.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.support.v4.view.ViewPager;

public final class SelectorPagerBinder {
    public ItemSelectorView selector;
    public ViewPager pager;
    public PageHost host;

    /**
     * host is not set by the constructor and must be assigned by the caller.
     */
    ViewPagerMarker listener;

    private OnItemSelectListener selectListener = new SelectorToPagerListener(this);
    private ViewPager.OnPageChangeListener pageListener = new PagerChangeListener(this);

    public SelectorPagerBinder(ItemSelectorView selector, ViewPager pager) {
        this.selector = selector;
        this.pager = pager;
        // ViewPager's setOnPageChangeListener replaces any listener already set there.
        this.pager.setOnPageChangeListener(pageListener);
        this.selector.setOnItemSelectListener(selectListener);
    }
}
