/*
 * Each of the four calls takes a pooled Parcel, writes the interface token and, for register and
 * unregister only, the callback's binder, then sends it to the remote binder under codes 1 to 4.
 * It waits for the reply and rethrows any exception the remote side wrote there. The codes and the
 * order of writes must match what the receiving side reads.
 */
package com.dalrizo.sdnewew.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The caller's side of IImportService in another process: each call is a transaction with the
 * code that ImportServiceStub.onTransact reads.
 */
final class ImportServiceProxy implements IImportService {
    /**
     * Written as the interface token at the head of every request.
     */
    private static final String DESCRIPTOR = "com.dalrizo.sdnewew.service.IImportService";
    private final IBinder remote;

    ImportServiceProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void registerCallback(IImportCallback callback) throws RemoteException {
        transact(1, callback);
    }

    @Override
    public void unregisterCallback(IImportCallback callback) throws RemoteException {
        transact(2, callback);
    }

    @Override
    public void startImport() throws RemoteException {
        transact(3, null);
    }

    @Override
    public void stopImport() throws RemoteException {
        transact(4, null);
    }

    /**
     * Codes 1 and 2 carry a binder after the token, while 3 and 4 carry the token alone. Flag 0
     * makes this a two-way call that blocks until the reply arrives.
     */
    private void transact(int code, IImportCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (code == 1 || code == 2) {
                // A null callback is sent as a null binder instead of calling asBinder on null.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            }
            remote.transact(code, data, reply, 0);
            // Turns an exception that the remote side recorded in the reply back into a local
            // throw; without this call remote failures would go unnoticed.
            reply.readException();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }
}
