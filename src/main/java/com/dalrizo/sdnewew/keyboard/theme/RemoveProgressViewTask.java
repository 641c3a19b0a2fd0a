/*
 * Runnable posted by the list callback on failure; it removes the progress view from the container
 * when one exists.
 */
package com.dalrizo.sdnewew.keyboard.theme;

final class RemoveProgressViewTask implements Runnable {

	final ThemeListCallback owner;

	RemoveProgressViewTask(ThemeListCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.owner.container != null) {
			owner.owner.container.removeView(owner.owner.progressView);
		}
	}

}
