/*
 * Sets the ThemeLoadCallback fragment's progressView to GONE and expects that view to be non-null.
 * ThemeLoadCallback.onFailure posts it through runOnUiThread.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;

final class HideLoadingRunnable implements Runnable {
    final ThemeLoadCallback callback;

    HideLoadingRunnable(ThemeLoadCallback // 加载结束了
                callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.fragment.progressView.setVisibility(View.GONE);
    }
}
