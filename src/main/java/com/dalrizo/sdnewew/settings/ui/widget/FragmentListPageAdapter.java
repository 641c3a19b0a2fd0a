package com.dalrizo.sdnewew.settings.ui.widget;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Adds nothing; subclasses still supply getItem and getCount.
 */
public abstract class FragmentListPageAdapter extends FragmentStatePagerAdapter {

	public FragmentListPageAdapter(FragmentManager fm) {
		super(fm);
	}

}
