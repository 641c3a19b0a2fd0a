/*
 * Dispatches contact-list service messages: 4 clears contacts, 1 and 3 start an import, and 2
 * notifies callbacks with arg1.
 */
package com.dalrizo.sdnewew.service;

import android.os.Handler;
import android.os.Message;

final class MailListHandler extends Handler {

    final MailListImportService service;

    MailListHandler(final MailListImportService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 4:
                MailListImportService.emptyContacts();
                break;

            case 3:
            case 1:
                // Dropping any other queued 1 and 3 messages collapses a burst of change and start
                // requests into a single import.
                removeMessages(1);
                removeMessages(3);
                MailListImportService.importContacts(this.service);
                break;

            case 2:
                int delay = msg.arg1;
                MailListImportService.notifyCallbacks(this.service, delay);
                break;

            default:
                break;
        }
    }
}
