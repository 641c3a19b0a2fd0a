/*
 * Fills a vertical LinearLayout with one child per adapter item, building all of them at once with
 * no view reuse. setAdapter moves the single data observer from the old adapter to the new one and
 * rebuilds the rows. Each child gets click and long-click listeners that carry its index back to
 * this view's callbacks.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A vertical list that lays out every row of its adapter at once (for a list inside a ListView
 * header), rebuilding its rows when the adapter's data changes.
 */
public class LinearListView extends LinearLayout {
    ListAdapter adapter;
    OnItemClickCallback itemClickCallback;
    OnItemLongClickCallback itemLongClickCallback;
    /**
     * A single observer for the view's lifetime, so setAdapter unregisters exactly the object it
     * registered.
     */
    private final DataSetObserver dataObserver = new LinearListDataObserver(this);

    public LinearListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter listAdapter) {
        // Unregistering from the old adapter stops its changes from reaching this view.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        refreshChildren();
    }

    public void setOnItemClickListener(OnItemClickCallback callback) {
        itemClickCallback = callback;
    }

    public void setOnItemLongClickListener(OnItemLongClickCallback callback) {
        itemLongClickCallback = callback;
    }

    final void refreshChildren() {
        // Old rows are removed first, so with a null adapter the view is left empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so the adapter builds a fresh view for every row on
            // every refresh.
            View child = adapter.getView(i, null, this);
            // The listeners hold position i, which stays correct because the whole list is rebuilt
            // on each refresh.
            child.setOnClickListener(new ItemClickListener(this, i));
            child.setOnLongClickListener(new ItemLongClickListener(this, i));
            addView(child);
        }
    }
}
