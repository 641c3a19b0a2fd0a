package com.dalrizo.sdnewew.settings.ui.widget;

/**
 * SelectorPagerBinder installs one that moves the ViewPager to the index.
 */
public interface OnItemSelectListener {
    /**
     * Listener to monitor the item-change event in the selector-widget
     *
     * @param index the index of the selected item
     */
    void onItemSelected(int index);
}
