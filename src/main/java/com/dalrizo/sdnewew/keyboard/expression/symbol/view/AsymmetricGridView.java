package com.dalrizo.sdnewew.keyboard.expression.symbol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows hold items of different column spans, laid out by a {@link SymbolGridAdapter}.
 * Item clicks report the item's position in the wrapped adapter, not the row.
 */
public class AsymmetricGridView extends ListView {
    private int requestedColumnCount = 2;
    private int requestedHorizontalSpacing;
    private OnItemClickListener onItemClickListener;

    public AsymmetricGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        requestedHorizontalSpacing = DpUtils.dpToPx(context, 5);
    }

    public void setRequestedColumnCount(final int count) {
        requestedColumnCount = count;
    }

    public int getRequestedColumnCount() {
        return requestedColumnCount;
    }

    public void setRequestedHorizontalSpacing(final int spacing) {
        requestedHorizontalSpacing = spacing;
    }

    public int getRequestedHorizontalSpacing() {
        return requestedHorizontalSpacing;
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    void fireOnItemClick(final int position, final View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, view, position, view.getId());
        }
    }
}
