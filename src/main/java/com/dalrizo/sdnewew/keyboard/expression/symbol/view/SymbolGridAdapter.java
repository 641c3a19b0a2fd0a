/*
 * Shows a flat adapter of spanning items as rows in a ListView. buildRows packs item indices into
 * RowInfo entries, and this adapter reports those rows as its items. Each getView call lays one
 * row's items out horizontally, sized by column span. The rows are repacked only at construction
 * and when the wrapped adapter reports a change, using the grid's column count at that moment.
 * Clicks are forwarded with the wrapped item's position so the grid can report that position
 * rather than the row's.
 */
package com.dalrizo.sdnewew.keyboard.expression.symbol.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter of {@link AsymmetricItem}s for an {@link AsymmetricGridView}: the items are
 * packed in order into rows of the grid's column count, each row a {@link DividerLinearLayout} in
 * which an item takes its column span of the width.
 */
public class SymbolGridAdapter<T extends AsymmetricItem> extends BaseAdapter {
    private final AsymmetricGridView listView;
    private final ListAdapter wrappedAdapter;
    /**
     * Supplies new row layouts when the list has no view to recycle.
     */
    private final ViewPool<DividerLinearLayout> rowPool;
    private final List<RowInfo<T>> rows = new ArrayList<RowInfo<T>>();

    public SymbolGridAdapter(final Context context, final AsymmetricGridView listView, final ListAdapter adapter) {
        this.listView = listView;
        this.wrappedAdapter = adapter;
        this.rowPool = new ViewPool<DividerLinearLayout>(new DividerViewFactory(context));
        // Registered before the first pack so that later changes to the items keep the rows
        // current.
        adapter.registerDataSetObserver(new WrappedDataObserver());
        buildRows();
    }

    public ListAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    /** Rows are filled in item order; an item wider than the space left starts a new row. */
    @SuppressWarnings("unchecked")
    private void buildRows() {
        rows.clear();
        final int columns = listView.getRequestedColumnCount();
        List<IndexedItem<T>> row = new ArrayList<IndexedItem<T>>();
        int spaceLeft = columns;
        for (int i = 0; i < wrappedAdapter.getCount(); i++) {
            final T item = (T) wrappedAdapter.getItem(i);
            // The span is clamped to 1 to columns: with 4 columns, a span of 0 counts as 1 and a
            // span of 6 counts as 4.
            final int span = Math.min(Math.max(item.getColumnSpan(), 1), columns);
            // Take 4 columns and spans 2, 3, 1, 4. Item 0 leaves 2 columns free, and item 1 does
            // not fit, so row [0] closes with 2 free. Items 1 and 2 fill the next row to 0, then
            // item 3 starts a third row. The isEmpty check makes a first item always start a row.
            if (span > spaceLeft && !row.isEmpty()) {
                // Every row gets a height of 1 here.
                rows.add(new RowInfo<T>(1, row, spaceLeft));
                row = new ArrayList<IndexedItem<T>>();
                spaceLeft = columns;
            }
            row.add(new IndexedItem<T>(i, item));
            spaceLeft -= span;
        }
        if (!row.isEmpty()) {
            rows.add(new RowInfo<T>(1, row, spaceLeft));
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(final int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final DividerLinearLayout layout;
        if (convertView instanceof DividerLinearLayout) {
            layout = (DividerLinearLayout) convertView;
        } else {
            layout = rowPool.get();
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // The weight sum equals the column count, so each child's span weight is its share of
            // the columns. Spans 1 and 2 in 4 columns take 1/4 and 2/4 of the width and leave 1/4
            // blank.
            layout.setWeightSum(listView.getRequestedColumnCount());
        }
        final int spacing = listView.getRequestedHorizontalSpacing();
        // The old children are saved before being removed so the wrapped adapter can reuse them,
        // in order, as convert views for the new items.
        final List<View> old = new ArrayList<View>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            old.add(layout.getChildAt(i));
        }
        layout.removeAllViews();
        final RowInfo<T> row = rows.get(position);
        for (int i = 0; i < row.items.size(); i++) {
            final IndexedItem<T> indexed = row.items.get(i);
            final View child = wrappedAdapter.getView(indexed.position, i < old.size() ? old.get(i) : null, layout);
            // Only the child's own height is kept; the width is always set to 0 so that the weight
            // decides it.
            final ViewGroup.LayoutParams given = child.getLayoutParams();
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    given != null ? given.height : ViewGroup.LayoutParams.WRAP_CONTENT,
                    indexed.item.getColumnSpan());
            // Half the spacing goes on each side. A spacing of 5 gives 2 px per side by integer
            // division, so 4 px between neighbours.
            params.setMargins(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
            // A fresh forwarder is set on every bind, because a recycled child may now show a
            // different item.
            child.setOnClickListener(new ItemClickForwarder(indexed.position));
            layout.addView(child, params);
        }
        return layout;
    }

    /** Hands a tap on an item to the grid's item click listener with the item's own position. */
    private final class ItemClickForwarder implements View.OnClickListener {
        private final int position;

        ItemClickForwarder(final int position) {
            this.position = position;
        }

        @Override
        public void onClick(final View v) {
            listView.fireOnItemClick(position, v);
        }
    }

    /** Re-packs the rows when the wrapped adapter's items change. */
    private final class WrappedDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Rows are repacked before notifying, so the list reads the new row count and
            // contents.
            buildRows();
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            buildRows();
            // An invalidation also repacks the rows, then tells this list its own data is invalid.
            notifyDataSetInvalidated();
        }
    }
}
