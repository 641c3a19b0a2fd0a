/*
 * Stand-in for the Facebook Android SDK's com.facebook.UiLifecycleHelper (the SDK is not served
 * and no sign-in service is rebuilt): takes the activity's lifecycle calls, does nothing outward,
 * and hands a tracked share call back to its callback as completed.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

/** Receives the lifecycle of an activity that shares through FacebookDialog; keeps no session. */
public class UiLifecycleHelper {
    private FacebookDialog.PendingCall pendingCall;

    public UiLifecycleHelper(Activity activity, Object statusCallback) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** A tracked share call comes back completed: the stand-in's dialog always succeeds. */
    public void onActivityResult(int requestCode, int resultCode, Intent data,
            FacebookDialog.Callback callback) {
        if (pendingCall != null && callback != null) {
            callback.onComplete(pendingCall, new Bundle());
        }
        pendingCall = null;
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
        this.pendingCall = pendingCall;
    }
}
