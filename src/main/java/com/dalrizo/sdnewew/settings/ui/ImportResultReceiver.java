/*
 * Receives the import result broadcast and drives the dialog's closing steps. It reads the count
 * extra, which defaults to 0 when absent, and reports the import statistic. It then posts the
 * count display at once and the dialog's finish 1000 ms later on the same handler, so the count
 * stays visible for about a second.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrizo.sdnewew.report.MliStatistics;
import com.dalrizo.sdnewew.util2.HitapLog;

final class ImportResultReceiver extends BroadcastReceiver {
    final MailListImportActivityDialog dialog;

    ImportResultReceiver(MailListImportActivityDialog mailListImportActivityDialog) {
        this.dialog = mailListImportActivityDialog;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context cxt, Intent intent) {
        try {
            int count = intent.getIntExtra("count", 0);
            HitapLog.logInfo(MailListImportActivityDialog.TAG, "onSuccess");
            MliStatistics.getInstance(this.dialog.getApplicationContext()).uploadMli();
            this.dialog.handler.post(new ImportCountRunnable(this, count));
            this.dialog.handler.postDelayed(new FinishDialogRunnable(this), 1000L);
        } catch (Exception e) {
        }
    }
}
