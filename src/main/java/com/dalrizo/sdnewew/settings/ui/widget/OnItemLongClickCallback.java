package com.dalrizo.sdnewew.settings.ui.widget;

/**
 * Interface definition for a callback to be invoked when an item in this LinearListView has been clicked and held.
 */
public interface OnItemLongClickCallback {

    /**
     * Callback method to be invoked when an item in this LinearListView has been clicked and held.
     *
     * @param index The index of the item to select.
     * @return true if the callback consumed the long click, false otherwise.
     */
    public boolean onItemLongClicked(int index);
}
