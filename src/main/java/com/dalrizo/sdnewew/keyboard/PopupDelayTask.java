/*
 * Delays one popup action by posting itself to its own Handler: schedule records the action and
 * offsets and posts, run performs the action on the host popup, and cancel removes a post that has
 * not yet run. The pending flag is set on scheduling and cleared by run or cancel.
 */
package com.dalrizo.sdnewew.keyboard;

import android.os.Handler;

import android.view.View;
final class PopupDelayTask extends Handler implements Runnable {
	final CandidatePopupB host;
	private int[] offsets = new int[2];
	private int action;
	boolean pending = false;

	private PopupDelayTask(CandidatePopupB host) {
		this.host = host;
	}

	// Constructor reached from the popup; the second argument carries no data.
	PopupDelayTask(CandidatePopupB host, byte marker) {
		this(host);
	}

	// what: 1 shows the popup, 2 hides its content, 3 moves it to the given offsets.
	public final void schedule(long delayMillis, int what, int[] offsets) {
		action = what;
		// Hiding uses no offsets, so the array is not read for action 2.
		if (2 != action) {
			this.offsets[0] = offsets[0];
			this.offsets[1] = offsets[1];
		}
		postDelayed(this, delayMillis);
		pending = true;
	}

	/**
	 * Returns true only when a post was still waiting and has now been removed.
	 */
	public final boolean cancel() {
		boolean res = false;
		if (pending) {
			pending = false;
			removeCallbacks(this);
			res = true;
		}
		return res;
	}

	@Override
	public final void run() {
		switch (action) {
		case 1:
			// The popup is shown only while the anchor view is attached to a window whose token
			// binder is still alive.
			if (host.anchorView != null && host.anchorView.getWindowToken() != null
					&& host.anchorView.getWindowToken().isBinderAlive()) {
				host.showAtLocation(this.host.anchorView, 51, offsets[0] + host.getAnchorOffsetX(),
						offsets[1] + host.getAnchorOffsetY());
			}
			break;
		case 2:
			host.contentView.setVisibility(View.GONE);
			break;
		case 3:
			// Offsets are relative to the host's anchor offset, the same base used when showing.
			host.update(offsets[0] + host.getAnchorOffsetX(), offsets[1] + host.getAnchorOffsetY());
			break;
		default:
			break;
		}
		pending = false;
	}
}
