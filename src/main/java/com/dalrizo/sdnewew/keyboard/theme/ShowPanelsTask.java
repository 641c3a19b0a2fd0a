/*
 * Runnable posted on a failed load on the online tab with no themes; it makes the no-network view,
 * image and message visible.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.view.View;

final class ShowPanelsTask implements Runnable {

	final ThemeListCallback owner;

	ShowPanelsTask(ThemeListCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.noNetView.setVisibility(View.VISIBLE);
		owner.owner.noNetImage.setVisibility(View.VISIBLE);
		owner.owner.noNetMessage.setVisibility(View.VISIBLE);
	}

}
