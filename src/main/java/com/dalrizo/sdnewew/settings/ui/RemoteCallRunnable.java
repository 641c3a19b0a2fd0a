/*
 * Asks the mail list import service, through the app-wide MailListServiceConnection, to start an
 * import. The service call goes through a binder interface that can throw RemoteException. In that
 * case the message is logged and the stack trace printed, and the exception does not propagate.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.os.RemoteException;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.service.MailListServiceConnection;
import com.dalrizo.sdnewew.util2.HitapLog;

final class RemoteCallRunnable implements Runnable {
    final MailListImportActivityDialog dialog;

    RemoteCallRunnable(MailListImportActivityDialog mailListImportActivityDialog) {
        this.dialog = mailListImportActivityDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            MailListServiceConnection connection = HitapApp.getInstance().mailListConnection;
            connection.service.startImport();
        } catch (RemoteException e) {
            HitapLog.logInfo(MailListServiceConnection.TAG, "e:" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }
}
