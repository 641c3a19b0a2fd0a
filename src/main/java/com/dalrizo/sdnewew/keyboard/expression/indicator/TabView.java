/*
 * ImageView tab for the tab page indicator, styled by the vpiTabPageIndicatorStyle attribute.
 * TabClickListener reads its index to pick the pager page.
 */
package com.dalrizo.sdnewew.keyboard.expression.indicator;

import android.content.Context;
import android.widget.ImageView;

import com.dalrizo.sdnewew.R;

final class TabView extends ImageView {

    int index;
    final TabPageIndicator owner;

    public TabView(TabPageIndicator indicator, Context context) {
        super(context, null, R.attr.vpiTabPageIndicatorStyle);
        owner = indicator;
    }

    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
