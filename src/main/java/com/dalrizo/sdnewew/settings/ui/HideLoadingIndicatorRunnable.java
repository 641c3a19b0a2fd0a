/*
 * Hides the progress view of the ThemeLoadCallback's fragment and skips the call when that view is
 * null. ThemeLoadCallback.onSuccess posts it through runOnUiThread.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;

final class HideLoadingIndicatorRunnable implements Runnable {
    final ThemeLoadCallback callback;

    HideLoadingIndicatorRunnable(ThemeLoadCallback // 加载结束了
                            callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.fragment.progressView != null)
            callback.fragment.progressView.setVisibility(View.GONE);
    }
}
