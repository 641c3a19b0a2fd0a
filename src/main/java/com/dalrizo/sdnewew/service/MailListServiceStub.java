/*
 * Service-side binder for contact import. Callback register and unregister go straight to the
 * service's callbacks list. startImport and stopImport only queue messages on the service handler,
 * so the work runs on that handler's thread and the binder call returns at once.
 */
package com.dalrizo.sdnewew.service;

import android.os.Message;

import com.dalrizo.sdnewew.util2.HitapLog;

final class MailListServiceStub extends ImportServiceStub {

    final MailListImportService service;

    MailListServiceStub(final MailListImportService service) {
        this.service = service;
    }

    @Override
    public final void unregisterCallback(IImportCallback callback) {
        HitapLog.logInfo(MailListImportService.TAG, "unregisterCallback");
        // Null callbacks are ignored rather than passed to the list.
        if (callback != null) {
            this.service.callbacks.unregister(callback);
        }
    }

    @Override
    public final void registerCallback(IImportCallback callback) {
        HitapLog.logInfo(MailListImportService.TAG, "registerCallback");
        if (callback != null) {
            this.service.callbacks.register(callback);
        }
    }

    @Override
    public final void startImport() {
        HitapLog.logInfo(MailListImportService.TAG,
                "send import MailList message");

        Message msg = new Message();
        // What 1 makes MailListHandler drop pending 1 and 3 messages and then run importContacts.
        msg.what = 1;
        this.service.handler.sendMessage(msg);
    }

    @Override
    public final void stopImport() {
        HitapLog.logInfo(MailListImportService.TAG, "clear mail list");
        Message msg = new Message();
        // What 4 is routed to emptyContacts by MailListHandler.
        msg.what = 4;
        this.service.handler.sendMessage(msg);
    }
}
