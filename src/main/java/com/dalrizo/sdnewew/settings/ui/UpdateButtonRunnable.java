/*
 * Action of the upgrade dialog's update-immediately button, which branches on the checked result's
 * status. Status 1 downloads fileDownloadUrl to update.apk through UpdateManager with the
 * activity's downloadCallback and stores the returned id in downloadId. Status 2 calls
 * AppUtils.openGooglePlay for this package, and other values do nothing.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.update.UpdateManager;
import com.dalrizo.sdnewew.util2.AppUtils;

final class UpdateButtonRunnable implements Runnable {
    final UpgradeDialogRunnable dialogRunnable;

    UpdateButtonRunnable(UpgradeDialogRunnable upgradedialogrunnable) {
        super();
        dialogRunnable = upgradedialogrunnable;
    }

    @Override
    public final void run() {
        int i;
        i = dialogRunnable.result.status;
        if (i == 1) {
            dialogRunnable.callback.activy.downloadId = UpdateManager.getInstance().downloadFile(dialogRunnable.callback.activy, dialogRunnable.result.fileDownloadUrl, "update.apk", dialogRunnable.callback.activy.downloadCallback);
        } else {
            if (i == 2) {
                AppUtils.openGooglePlay(dialogRunnable.callback.activy.getApplicationContext(), dialogRunnable.callback.activy.getPackageName());
                return;
            }
        }
    }
}
