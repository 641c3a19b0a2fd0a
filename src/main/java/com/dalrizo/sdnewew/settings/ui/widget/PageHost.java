package com.dalrizo.sdnewew.settings.ui.widget;

import android.support.v4.view.PagerAdapter;

/**
 * Pairs the ViewPager's adapter with the selector widget's adapter.
 */
public interface PageHost {
    /**
     * return the PagerAdapter which serves as basic data provider of the ViewPager
     */
    PagerAdapter getPagerAdapter();

    /**
     * return the ItemAdapter which serves as basic data provider of the client's UI widget
     */
    ItemAdapter getItemAdapter();
}
