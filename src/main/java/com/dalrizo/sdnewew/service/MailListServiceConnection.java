/*
 * Binds to the contact-import service as soon as it is built. It keeps the IImportService proxy in
 * the public service field, which stays null until onServiceConnected and is set back to null on
 * disconnect.
 */
package com.dalrizo.sdnewew.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.funny.android.inputmethod.util.IntentUtils;
import com.dalrizo.sdnewew.util2.HitapLog;

public class MailListServiceConnection implements ServiceConnection {

    public static final String TAG = MailListServiceConnection.class
            .getSimpleName();
    public IImportService service;

    public MailListServiceConnection(final Context context) {
        // Flag 1 is Context.BIND_AUTO_CREATE, so binding starts the service if it is not already
        // running.
        context.bindService(
                IntentUtils.createServiceIntent("android.funny.action.MAILLIST_IMPORT_SERVICE"), this, 1);
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder binder) {
        HitapLog.logInfo(TAG, "onServiceConnected");
        synchronized (this) {
            service = ImportServiceStub.asInterface(binder);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        HitapLog.logInfo(TAG, "onServiceDisconnected");
        service = null;
    }
}
