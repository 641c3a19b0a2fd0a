package com.dalrizo.sdnewew.settings.ui.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * Tells the pages which one the user sees; subclasses still supply getItem and getCount.
 */
public abstract class FragmentListPageAdapter extends FragmentStatePagerAdapter {

	private Fragment primaryItem;

	public FragmentListPageAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * The page shown gets setUserVisibleHint(true) and the one it replaces false, as later
	 * support libraries do here (r7 only sets the menu visibility), so lazy pages load and refresh.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != primaryItem) {
			if (primaryItem != null) {
				primaryItem.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setUserVisibleHint(true);
			}
		}
		primaryItem = fragment;
		super.setPrimaryItem(container, position, object);
	}

}
