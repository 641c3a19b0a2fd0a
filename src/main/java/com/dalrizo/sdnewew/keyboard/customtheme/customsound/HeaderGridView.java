/*
 * GridView that wraps its adapter in a HeaderAdapter whenever header holders are present, and
 * keeps that wrapper's column count in step with the grid after every measure. Child clipping is
 * turned off in each constructor, and later setClipChildren calls are ignored.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class HeaderGridView extends GridView {

    /**
     * Holders must be in this list before setAdapter is called; otherwise the adapter is used
     * unwrapped.
     */
    ArrayList<HeaderHolder> headerViews = new ArrayList<>();

    public HeaderGridView(Context context) {
        super(context);
        super.setClipChildren(false);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClipChildren(false);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setClipChildren(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderAdapter) {
            HeaderAdapter headerAdapter = (HeaderAdapter) adapter;
            headerAdapter.setNumColumns(getNumColumns());
        }
    }

    // 忽略外部对 clipChildren 的修改，始终保持构造时的设置
    @Override
    public void setClipChildren(boolean clipChildren) {
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (headerViews.size() > 0) {
            HeaderAdapter wrapAdapter = new HeaderAdapter(headerViews, adapter);
            int numColumns = getNumColumns();
            // Before the first measure the column count may not be known, so only values above 1
            // are passed here; onMeasure supplies the measured count later.
            if (numColumns > 1)
                wrapAdapter.setNumColumns(numColumns);
            super.setAdapter(wrapAdapter);
        } else {
            super.setAdapter(adapter);
        }
    }

}
