/*
 * Lets one subclass feed both a ViewPager and a selector widget. The subclass supplies fragments,
 * item views and a count, and two adapters built here forward every query to those abstract
 * methods.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Combines the fragment PagerAdapter of a ViewPager with an ItemAdapter for the selector widget.
 */
public abstract class FragmentItemPagerAdapter implements PageHost {
    private FragmentListPageAdapter pageAdapter;
    /**
     * Both inner adapters are created before the subclass constructor runs, but they call back
     * only when queried.
     */
    private ItemAdapter itemAdapter = new DelegatingItemAdapter(this);

    public FragmentItemPagerAdapter(FragmentManager fm) {
        pageAdapter = new BridgedFragmentPageAdapter(this, fm);
    }

    public abstract Fragment getFragment(int position);

    public abstract View getView(int position, View recycle, ViewGroup parent);

    public abstract int getCount();

    /**
     * Returned for every page by the pager adapter; ViewPager's POSITION_UNCHANGED keeps existing
     * fragments in place when data changes.
     */
    public int getItemPosition() {
        return PagerAdapter.POSITION_UNCHANGED;
    }

    @Override
    public final PagerAdapter getPagerAdapter() {
        return pageAdapter;
    }

    @Override
    public final ItemAdapter getItemAdapter() {
        return itemAdapter;
    }
}
