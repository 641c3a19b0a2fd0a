package com.dalrizo.sdnewew.keyboard.expression.symbol.view;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the asymmetric grid: its items with their positions, and the columns left free.
 */
final class RowInfo<T extends AsymmetricItem> {
    public static final RowInfoCreator CREATOR = new RowInfoCreator();

    final List<IndexedItem<T>> items;
    final int rowHeight;
    final int spaceLeft;

    RowInfo(final int rowHeight, final List<IndexedItem<T>> items, final int spaceLeft) {
        this.rowHeight = rowHeight;
        this.items = items;
        this.spaceLeft = spaceLeft;
    }

    /** Reads the row height, the free columns, then each item's position and parcelled item. */
    @SuppressWarnings("unchecked")
    RowInfo(final Parcel in) {
        rowHeight = in.readInt();
        spaceLeft = in.readInt();
        final int count = in.readInt();
        items = new ArrayList<IndexedItem<T>>(count);
        for (int i = 0; i < count; i++) {
            final int position = in.readInt();
            items.add(new IndexedItem<T>(position, (T) in.readParcelable(RowInfo.class.getClassLoader())));
        }
    }
}
