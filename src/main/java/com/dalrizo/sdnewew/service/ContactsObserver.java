/*
 * Content observer that, on any contact change, logs it and sends message 3 to the service
 * handler, which MailListHandler treats like a start request and re-imports all contacts.
 */
package com.dalrizo.sdnewew.service;

import android.database.ContentObserver;
import android.os.Handler;

import com.dalrizo.sdnewew.util2.HitapLog;

final class ContactsObserver extends ContentObserver {

    final MailListImportService service;

    ContactsObserver(final MailListImportService service, final Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public final void onChange(final boolean selfChange) {
        HitapLog.logInfo(MailListImportService.TAG, "the contacts has changed");
        this.service.handler.obtainMessage(3, null).sendToTarget();
    }
}
