/*
 * Starts RecommendActivity once hasEnabledInputMethod returns true. Otherwise it asks the
 * activity's handler to deliver message 0 after 500 ms.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Intent;

final class RecommendRetryRunnable implements Runnable {
    final RecommendActivity activity;

    RecommendRetryRunnable(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (com.dalrizo.sdnewew.settings.util.InputMethodUtils.hasEnabledInputMethod(activity.getApplicationContext())) {
            Intent intent = new Intent(activity, RecommendActivity.class);
            activity.startActivity(intent);
        } else {
            activity.handler.sendEmptyMessageDelayed(0, 500L);
        }
    }
}
