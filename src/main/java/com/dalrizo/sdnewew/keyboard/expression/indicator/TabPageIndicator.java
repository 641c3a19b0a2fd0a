/*
 * Keeps a strip of equal-width tabs, one per pager page, in step with a ViewPager. The indicator
 * registers itself as the pager's page change listener and forwards each event to the one listener
 * set through setOnPageChangeListener. refreshTabs builds the tabs from the pager's adapter, so
 * setViewPager must be called before it. setCurrentItem is the single place that updates both the
 * selected tab and the pager page.
 */
package com.dalrizo.sdnewew.keyboard.expression.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The row of category tabs under the emoji and symbol pager: one {@link TabView} a page, showing
 * the page's icon from the adapter's {@link IconProvider}. A tap selects the page; page changes
 * mark the tab and are handed on to the listener set here.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
    private final LinearLayout tabLayout;
    /**
     * One listener instance is shared by all tabs; each tab carries its own index to tell them
     * apart.
     */
    private final OnClickListener tabClickListener = new TabClickListener(this);
    ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selectedTabIndex;
    TabReselectListener reselectedListener;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the tab row to the visible width, so that a few weight-1 tabs
        // spread across the whole strip.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view) {
        if (viewPager != view) {
            if (viewPager != null) {
                // The old pager is detached first so that it stops driving this indicator.
                viewPager.setOnPageChangeListener(null);
            }
            viewPager = view;
            view.setOnPageChangeListener(this);
        }
        // Tabs are rebuilt even when the same pager is set again, picking up adapter changes.
        refreshTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Builds the tabs again from the pager's adapter. */
    public void refreshTabs() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        IconProvider icons = adapter instanceof IconProvider ? (IconProvider) adapter : null;
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabView tab = new TabView(this, getContext());
            tab.index = i;
            tab.setFocusable(true);
            tab.setOnClickListener(tabClickListener);
            if (icons != null) {
                // Icons appear only when the adapter implements IconProvider; otherwise the tabs
                // stay blank.
                tab.setImageDrawable(icons.getIcon(i));
            }
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // The selection is clamped to the new count. With 5 selected and 3 tabs it becomes 2; with
        // no tabs it becomes -1, and the max below turns that into 0.
        if (selectedTabIndex >= count) {
            selectedTabIndex = count - 1;
        }
        setCurrentItem(Math.max(selectedTabIndex, 0));
        requestLayout();
    }

    public void setCurrentItem(int item) {
        selectedTabIndex = item;
        // The guard stops a loop: onPageSelected calls back here with the page the pager already
        // shows, so the pager is not set again.
        if (viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
