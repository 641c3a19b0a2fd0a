package com.dalrizo.sdnewew.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.engine.IMECoreInterface;
import com.dalrizo.sdnewew.util2.HitapLog;

/**
 * Imports the address book into the input engine (MailListServiceStub asks for it, ContactsObserver
 * when the contacts change); the work runs in ContactsLoader on its own thread, and the count goes
 * to the registered callbacks and out as a broadcast.
 */
public class MailListImportService extends Service {

    static final String TAG = "MailListImportService";

    final RemoteCallbackList<IImportCallback> callbacks = new RemoteCallbackList<IImportCallback>();
    final MailListHandler handler = new MailListHandler(this);
    private final MailListServiceStub binder = new MailListServiceStub(this);
    private ContactsObserver observer;
    private boolean importing;

    @Override
    public void onCreate() {
        super.onCreate();
        observer = new ContactsObserver(this, handler);
        getContentResolver().registerContentObserver(Uri.parse("content://com.android.contacts/contacts"),
                true, observer);
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        callbacks.kill();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Empties the contacts that the engine holds. */
    static void emptyContacts() {
        IMECoreInterface.getInstance(HitapApp.getInstance()).nativeEmptyContacts();
    }

    /** Starts an import unless one is running. */
    static void importContacts(MailListImportService service) {
        if (service.importing) {
            return;
        }
        service.importing = true;
        new Thread(new ContactsLoader(service)).start();
    }

    /** Tells every registered callback how many contacts were imported. */
    static void notifyCallbacks(MailListImportService service, int count) {
        int n = service.callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                service.callbacks.getBroadcastItem(i).onImportProgress(count);
            } catch (RemoteException e) {
                HitapLog.logException(TAG, "onImportProgress", e);
            }
        }
        service.callbacks.finishBroadcast();
    }

    /** Hands the count of the finished import to the handler (message 2), off the loader thread. */
    static void postImported(MailListImportService service, int count) {
        service.handler.obtainMessage(2, count, 0).sendToTarget();
    }

    /** The import has ended; the next request starts a new one. */
    static void endImport(MailListImportService service) {
        service.importing = false;
    }
}
