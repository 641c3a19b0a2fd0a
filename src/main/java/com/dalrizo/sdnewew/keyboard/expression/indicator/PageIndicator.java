/*
 * Treats a ViewPager page-change listener as a page indicator, adding no methods.
 */
package com.dalrizo.sdnewew.keyboard.expression.indicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

}
