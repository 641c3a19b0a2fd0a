package com.dalrizo.sdnewew.settings.ui.widget;

import android.database.DataSetObserver;

/**
 * A DataSetObserver used to listen for changes in the underlying data set.
 */
final class LinearListDataObserver extends DataSetObserver {
    final LinearListView listView;

    LinearListDataObserver(LinearListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onChanged() {
        // Change and invalidation both rebuild the children the same way.
        listView.refreshChildren();
    }

    @Override
    public final void onInvalidated() {
        listView.refreshChildren();
    }
}
