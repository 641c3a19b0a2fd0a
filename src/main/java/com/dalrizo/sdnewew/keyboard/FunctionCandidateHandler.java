/*
 * Handles the delayed message -1 posted on touch-up: if the touch had moved off its item, it
 * clears the touch and long-press indices and redraws.
 */
package com.dalrizo.sdnewew.keyboard;

import android.os.Handler;
import android.os.Message;

final class FunctionCandidateHandler extends Handler {
	final FunctionCandidateView view;

	FunctionCandidateHandler(FunctionCandidateView view) {
		super();
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			if (view.moved) {
				view.touchIndex = -1;
				view.longPressIndex = -1;
				view.invalidateLater();
			}
			break;
		default:
			break;
		}
	}
}
