/*
 * Posted to the UI thread by UpgradeCheckCallback after the new-version prefs are saved, so the
 * settings list redraws with the update state.
 */
package com.dalrizo.sdnewew.settings.ui;

final class RefreshUpgradeListRunnable implements Runnable {
    final UpgradeCheckCallback callback;

    RefreshUpgradeListRunnable(UpgradeCheckCallback upgradecheckcallback) {
        super();
        callback = upgradecheckcallback;
    }

    @Override
    public final void run() {
        callback.activy.adapter.notifyDataSetChanged();
    }
}
