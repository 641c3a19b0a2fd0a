package com.dalrizo.sdnewew.settings.ui.widget;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;

/**
 * Base pager adapter that owns one RecycleBin for view reuse. viewTypeCount is fixed at 1 here.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final RecycleBin recycleBin;
	
	public RecyclingPagerAdapter() {
		this(new RecycleBin());
	}
	
	private RecyclingPagerAdapter(RecycleBin recycleBin) {
		this.recycleBin = recycleBin;
		// A single view type: one scrap list, which is also the current one.
		SparseArray[] scrapViews = new SparseArray[1];
		for (int i = 0; i < 1; i++) {
			scrapViews[i] = new SparseArray<>();
		}
		recycleBin.viewTypeCount = 1;
		recycleBin.currentScrapViews = scrapViews[0];
		recycleBin.scrapViews = scrapViews;
	}
	
}
