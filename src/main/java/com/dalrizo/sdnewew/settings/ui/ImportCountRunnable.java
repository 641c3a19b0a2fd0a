/*
 * Shows the import count on the import dialog; ImportResultReceiver posts it to the dialog's
 * handler as soon as a result arrives.
 */
package com.dalrizo.sdnewew.settings.ui;

final class ImportCountRunnable implements Runnable {
    final int count;
    final ImportResultReceiver receiver;

    ImportCountRunnable(ImportResultReceiver importResultReceiver, int count) {
        this.receiver = importResultReceiver;
        this.count = count;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.receiver.dialog.showImportResult(this.count);
    }
}
