/*
 * Stand-in for xUtils 2's com.lidroid.xutils.util.LogUtils (the library is not served): debug and
 * error lines under one tag.
 */
package com.lidroid.xutils.util;

import android.util.Log;

/** Writes library log lines to android.util.Log. */
public final class LogUtils {
    private static final String TAG = "xUtils";

    private LogUtils() {
    }

    public static void d(String content) {
        Log.d(TAG, content);
    }

    public static void e(String content, Throwable tr) {
        Log.e(TAG, content, tr);
    }
}
