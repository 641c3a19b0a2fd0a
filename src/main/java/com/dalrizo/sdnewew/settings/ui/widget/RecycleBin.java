package com.dalrizo.sdnewew.settings.ui.widget;

import android.util.SparseArray;

/**
 * Scrap views of a RecyclingPagerAdapter, one list per view type.
 */
final class RecycleBin {
    int viewTypeCount;
    SparseArray currentScrapViews;
    SparseArray[] scrapViews;
}
