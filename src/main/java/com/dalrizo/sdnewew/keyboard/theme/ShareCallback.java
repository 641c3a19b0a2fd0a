/*
 * Receives the result of a Facebook share dialog for ShareToFBActivity: an error has its stack
 * trace printed, and a completed share triggers nothing.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

final class ShareCallback implements FacebookDialog.Callback{
	final ShareToFBActivity activity;

	ShareCallback(ShareToFBActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(FacebookDialog.PendingCall pendingCall, Exception error,
			Bundle data) {
		// Errors are only printed; nothing is shown to the user from here.
		error.printStackTrace();
	}
	@Override
	public final void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
	}

}
