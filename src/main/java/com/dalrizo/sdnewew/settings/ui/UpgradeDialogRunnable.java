/*
 * Shows the find-new-version alert with the result's description. The later-again button records
 * versionCode through SaveTipVersionRunnable, and the update-immediately button runs
 * UpdateButtonRunnable. The built dialog is stored in the activity's dialog field, which
 * UpgradeCheckCallback checks before acting on a response.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.ui.bean.UpgradeResult;
import com.dalrizo.sdnewew.settings.ui.widget.AlertDialogBuilder;

final class UpgradeDialogRunnable implements Runnable {
    final UpgradeCheckCallback callback;

    final UpgradeResult result;
    final int versionCode;

    UpgradeDialogRunnable(UpgradeCheckCallback upgradecheckcallback, UpgradeResult upgraderesult, int i) {
        super();
        callback = upgradecheckcallback;
        result = upgraderesult;
        versionCode = i;
    }

    @Override
    public final void run() {
        // The checks are repeated here because the activity may be destroyed, or another dialog
        // shown, between posting this runnable and running it.
        if(!callback.activy.destroyed && (callback.activy.dialog == null || !callback.activy.dialog.isShowing()))
        {
            SettingOneActivity settingoneactivity = callback.activy;
            AlertDialogBuilder alertdialogbuilder = new AlertDialogBuilder(callback.activy).setTitle(R.string.find_new_version);
            alertdialogbuilder.message = result.description;
            settingoneactivity.dialog = alertdialogbuilder.setNegativeButton(R.string.later_again, new SaveTipVersionRunnable(this)).setPositiveButton(R.string.update_immediately, new UpdateButtonRunnable(this)).show();
        }
    }
}
