package com.dalrizo.sdnewew.settings.ui.widget;

/**
 * Interface definition for a callback to be invoked when an item in this LinearListView has been clicked.
 */
public interface OnItemClickCallback {

    /**
     * Callback method to be invoked when an item in this LinearListView has been clicked.
     *
     * @param index The index of the item to select.
     */
    public void onItemClicked(int index);
}
