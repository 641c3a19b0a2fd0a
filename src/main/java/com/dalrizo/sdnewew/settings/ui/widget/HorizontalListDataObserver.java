/*
 * Reacts to adapter notifications for a HorizontalListView. A change marks the data as changed,
 * while an invalidation resets the view instead. Both paths release the touched child, then call
 * invalidate and requestLayout so the list redraws and is laid out again.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.database.DataSetObserver;

/**
 * A DataSetObserver used to listen for changes in the underlying data set.
 */
final class HorizontalListDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalListDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onChanged() {
        listView.markDataChanged();
        listView.resetDataNotification();

        listView.releaseTouchedChild();
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        listView.resetDataNotification();

        listView.releaseTouchedChild();
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
