/*
 * Forwards ViewPager events to the bound selector. Scroll offsets pass straight through, and a
 * newly selected page becomes the selector's item with smooth motion.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.support.v4.view.ViewPager;

final class PagerChangeListener implements ViewPager.OnPageChangeListener {
    final SelectorPagerBinder binder;

    PagerChangeListener(SelectorPagerBinder binder) {
        this.binder = binder;
    }

    /**
     * Scroll-state changes are ignored.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int current, float positionOffset, int positionOffsetPixels) {
        binder.selector.onPageScrolled(current, positionOffset, positionOffsetPixels);
    }

    @Override
    public final void onPageSelected(int current) {
        binder.selector.selectItem(current, true);
        if (binder.listener != null) {
            binder.selector.getPreSelectItem();
        }
    }
}
