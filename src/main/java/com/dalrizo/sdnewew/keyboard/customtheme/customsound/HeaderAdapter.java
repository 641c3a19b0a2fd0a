/*
 * Makes a grid list show full-width headers ahead of another adapter's items. The wrapped adapter
 * is offset by headers.size() * numColumns cells, one grid row per header. For a header row, the
 * first cell is the header's container and the remaining cells are invisible fillers. Every
 * position-based method first checks whether the position falls in that header block. If it does
 * not, the method subtracts the block size and delegates to the wrapped adapter.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * The adapter that a {@link HeaderGridView} shows when it has headers: each header takes one
 * whole row (its view in the first column, empty cells after it), then the wrapped adapter's
 * items follow.
 */
final class HeaderAdapter implements WrapperListAdapter {
    /**
     * Each holder supplies the header's container view and the tag that getItem returns for it.
     */
    private final ArrayList<HeaderHolder> headers;
    private final ListAdapter adapter;
    private int numColumns = 1;
    /**
     * Raised when the column count changes, so the grid lays out the header block again.
     */
    final DataSetObservable dataSetObservable = new DataSetObservable();

    HeaderAdapter(ArrayList<HeaderHolder> headers, ListAdapter adapter) {
        this.headers = headers;
        this.adapter = adapter;
    }

    void setNumColumns(int numColumns) {
        // Values below 1 are ignored. Only a real change notifies, because it shifts every item
        // position.
        if (numColumns >= 1 && this.numColumns != numColumns) {
            this.numColumns = numColumns;
            dataSetObservable.notifyChanged();
        }
    }

    /**
     * With 2 headers and 3 columns this is 6: positions 0 to 5 are header cells and position 6 is
     * wrapped item 0.
     */
    private int headerCells() {
        return headers.size() * numColumns;
    }

    @Override
    public int getCount() {
        return headerCells() + (adapter != null ? adapter.getCount() : 0);
    }

    @Override
    public Object getItem(int position) {
        if (position < headerCells()) {
            // Position 3 with 3 columns is header 1's first cell and returns its tag; positions 4
            // and 5 are its fillers and return null.
            return position % numColumns == 0 ? headers.get(position / numColumns).tag : null;
        }
        return adapter.getItem(position - headerCells());
    }

    @Override
    public long getItemId(int position) {
        return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < headerCells()) {
            ViewGroup header = headers.get(position / numColumns).container;
            if (position % numColumns == 0) {
                return header;
            }
            // The filler cells keep the header's height so the row is as tall as the header.
            View filler = convertView != null ? convertView : new View(parent.getContext());
            filler.setVisibility(View.INVISIBLE);
            // The header's current height is read here, so a filler keeps that height once the
            // header has been laid out.
            filler.setMinimumHeight(header.getHeight());
            return filler;
        }
        return adapter.getView(position - headerCells(), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCells()) {
            // The header view itself is marked IGNORE, so the list never recycles it into another
            // cell. Fillers take the one extra type past the wrapped adapter's types, which is why
            // getViewTypeCount adds 1.
            return position % numColumns == 0 ? android.widget.AdapterView.ITEM_VIEW_TYPE_IGNORE : adapter.getViewTypeCount();
        }
        return adapter.getItemViewType(position - headerCells());
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount() + 1;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header and filler cells are never clickable; an item cell is clickable only if the
        // wrapped adapter enables it.
        return position >= headerCells() && adapter.isEnabled(position - headerCells());
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers listen both here, for column changes, and on the wrapped adapter, for item
        // changes.
        dataSetObservable.registerObserver(observer);
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }
}
