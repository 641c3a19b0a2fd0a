/*
 * Stand-in for the Adjust SDK's com.adjust.sdk.Adjust (an analytics service, not served and not
 * rebuilt): the session calls that activities make, doing nothing outward.
 */
package com.adjust.sdk;

/** Session tracking calls; nothing is recorded or sent. */
public final class Adjust {

    private Adjust() {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
