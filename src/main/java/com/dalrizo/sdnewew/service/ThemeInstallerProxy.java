/*
 * Client-side binder proxy for the theme install service. Each call writes the interface token and
 * its arguments into a pooled parcel, then makes a synchronous transact with code 1, 2 or 3,
 * matching ThemeInstallerStub.onTransact. It rethrows any remote exception from the reply and
 * recycles both parcels.
 */
package com.dalrizo.sdnewew.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ThemeInstallerProxy implements IThemeInstallService {

    private IBinder binder;

    ThemeInstallerProxy(final IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final void registerCallback(final ICallback callback)
            throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            // The token must equal the one the stub checks with enforceInterface, or the call is
            // rejected.
            data.writeInterfaceToken("com.dalrizo.sdnewew.service.IService");

            IBinder callbackBinder;
            // A null callback is sent as a null binder rather than failing on the client side.
            if (callback != null) {
                callbackBinder = callback.asBinder();
            } else {
                callbackBinder = null;
            }
            data.writeStrongBinder(callbackBinder);
            // Flag 0 makes this a blocking two-way call, so reply is filled by the time transact
            // returns.
            this.binder.transact(1, data, reply, 0);
            reply.readException();

        } finally {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws.
            reply.recycle();
            data.recycle();
        }

    }

    @Override
    public final void unregisterCallback(final ICallback callback)
            throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.dalrizo.sdnewew.service.IService");

            IBinder callbackBinder;
            if (callback != null) {
                callbackBinder = callback.asBinder();
            } else {
                callbackBinder = null;
            }
            data.writeStrongBinder(callbackBinder);

            this.binder.transact(2, data, reply, 0);
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void installTheme(final Params params) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.dalrizo.sdnewew.service.IService");

            if (params != null) {
                // The leading 1 or 0 tells the stub whether a Params follows, which lets null
                // params cross the call.
                data.writeInt(1);
                params.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }

            this.binder.transact(3, data, reply, 0);
            reply.readException();

        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
