/*
 * Stand-in for the Facebook Android SDK's com.facebook.UiLifecycleHelper (the SDK is not served
 * and no sign-in service is rebuilt): takes the activity's lifecycle calls and does nothing
 * outward.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

/** Receives the lifecycle of an activity that shares through FacebookDialog; keeps no session. */
public class UiLifecycleHelper {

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

    public void onActivityResult(int requestCode, int resultCode, Intent data,
            FacebookDialog.Callback callback) {
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
    }
}
