package com.funny.android.inputmethod.util;

import android.content.Intent;

/**
 * Builds the intents that bind the app's own services.
 */
public final class IntentUtils {
    /** The app's package, set by DLAndroidApplication.onCreate; a service intent must name it. */
    public static String packageName;

    private IntentUtils() {
    }

    /** An explicit intent for the app's service that handles the given action. */
    public static Intent createServiceIntent(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        return intent;
    }
}
