/*
 * Runnable posted by the list callback after a successful response; it removes the progress view
 * from the container when one exists.
 */
package com.dalrizo.sdnewew.keyboard.theme;

final class RemoveLoadingViewTask implements Runnable {

	final ThemeListCallback owner;

	RemoveLoadingViewTask(ThemeListCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.owner.container != null) {
			owner.owner.container.removeView(owner.owner.progressView);
		}
	}

}
