/*
 * Turns a selector choice into a smooth ViewPager move to the same index, so item and page indexes
 * must match.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

final class SelectorToPagerListener implements OnItemSelectListener {
    final SelectorPagerBinder binder;

    SelectorToPagerListener(SelectorPagerBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void onItemSelected(int index) {
        binder.pager.setCurrentItem(index, true);
    }
}
