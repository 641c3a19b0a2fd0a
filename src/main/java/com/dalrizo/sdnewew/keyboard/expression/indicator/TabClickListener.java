/*
 * Handles a tab tap by playing a sound through SoundPlayer, then moving the indicator's ViewPager
 * to the index stored in the tapped TabView.
 */
package com.dalrizo.sdnewew.keyboard.expression.indicator;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalrizo.sdnewew.keyboard.customtheme.customsound.SoundPlayer;

final class TabClickListener implements OnClickListener {

	final TabPageIndicator indicator;

	TabClickListener(TabPageIndicator tabPageIndicator) {
		indicator = tabPageIndicator;
	}

	public final void onClick(View view) {
		SoundPlayer.getInstance().play(0, null);
		// A view that is not a TabView throws ClassCastException here.
		TabView tabview = (TabView) view;
		// This is read before setCurrentItem so that a tap on the tab already shown can be told
		// apart.
		int beforeTabIndex = indicator.viewPager.getCurrentItem();
		int afterTabIndex = tabview.index;
		indicator.viewPager.setCurrentItem(afterTabIndex);
		if (beforeTabIndex == afterTabIndex && indicator.reselectedListener != null) {
			TabReselectListener listener = indicator.reselectedListener;
		}
	}
}
