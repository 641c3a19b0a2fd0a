/*
 * Action of the upgrade dialog's later-again button. It saves the offered versionCode as
 * pref_last_tip_version, so UpgradeCheckCallback shows that dialog again only for a higher
 * version.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.AppPrefs;

final class SaveTipVersionRunnable implements Runnable {
    final UpgradeDialogRunnable dialogRunnable;

    SaveTipVersionRunnable(UpgradeDialogRunnable upgradedialogrunnable) {
        super();
        dialogRunnable = upgradedialogrunnable;
    }

    @Override
    public final void run() {
        AppPrefs appprefs = AppPrefs.getInstance();
        int i = dialogRunnable.versionCode;
        appprefs.setIntRes(R.string.pref_last_tip_version, i);
    }
}
