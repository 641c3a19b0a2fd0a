/*
 * Per-item long-click handler for LinearListView that reports the click as consumed only when a
 * callback and an adapter exist and the callback returns true.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {

    final LinearListView listView;
    int position;

    public ItemLongClickListener(LinearListView lv, int position) {
        listView = lv;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Stays false when no callback or no adapter is set.
        boolean val = false;
        if (listView.itemLongClickCallback != null && listView.adapter != null) {
            listView.adapter.getItemId(position);
            val = listView.itemLongClickCallback.onItemLongClicked(position);
        }

        return val;
    }
}
