/*
 * Makes the fragment's networkTipsView visible. ThemeLoadCallback.onFailure posts it through
 * runOnUiThread only when the fragment's themeList is empty.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;

final class ShowEmptyViewRunnable implements Runnable {
    final ThemeLoadCallback callback;

    ShowEmptyViewRunnable(ThemeLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // 显示无网络连接
        callback.fragment.networkTipsView.setVisibility(View.VISIBLE);
    }
}
