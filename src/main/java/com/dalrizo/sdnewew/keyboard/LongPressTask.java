/*
 * Runnable posted on its own handler when an item is pressed. After the delay it marks that item
 * long-pressed, clears selection and redraws, unless cancelPending removed it first.
 */
package com.dalrizo.sdnewew.keyboard;

import android.os.Handler;

final class LongPressTask extends Handler implements Runnable {
	final FunctionCandidateView view;
	int pendingIndex;
	boolean pressed = false;

	public LongPressTask(FunctionCandidateView view) {
		super();
		this.view = view;
	}

	public final boolean cancelPending() {
		if (this.pressed) {
			this.pressed = false;
			removeCallbacks(this);
			return true;
		}
		return false;
	}

	@Override
	public final void run() {
		if (this.pendingIndex >= 0) {
			this.view.longPressIndex = this.pendingIndex;
			this.view.selectedIndex = -1;
			this.view.invalidateLater();
		}
		this.pressed = false;
	}
}
