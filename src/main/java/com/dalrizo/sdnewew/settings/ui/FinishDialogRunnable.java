/*
 * Finishes the import dialog activity; ImportResultReceiver posts it one second after showing the
 * import count.
 */
package com.dalrizo.sdnewew.settings.ui;

final class FinishDialogRunnable implements Runnable {
    final ImportResultReceiver receiver;

    FinishDialogRunnable(ImportResultReceiver importResultReceiver) {
        this.receiver = importResultReceiver;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.receiver.dialog.finish();
    }
}
