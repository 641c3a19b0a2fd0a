/*
 * Per-item click handler for LinearListView that holds the item's position and ignores clicks
 * until both a callback and an adapter are set.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final LinearListView listView;
    int position;

    public ItemClickListener(LinearListView lv, int position) {
        this.listView = lv;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (listView.itemClickCallback != null && listView.adapter != null) {
            // The returned id is not passed on; only the position reaches the callback.
            listView.adapter.getItemId(position);
            listView.itemClickCallback.onItemClicked(position);
        }
    }
}
