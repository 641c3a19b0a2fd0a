/*
 * Base binder for the theme install service. The constructor attaches itself under the descriptor
 * so same-process lookups find it, and asInterface gives callers either that local object or a
 * ThemeInstallerProxy. onTransact unpacks incoming parcels and calls the abstract interface
 * methods that a subclass such as ThemeInstallBinder implements.
 */
package com.dalrizo.sdnewew.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ThemeInstallerStub extends Binder implements
        IThemeInstallService {

    public ThemeInstallerStub() {
        this.attachInterface(this, "com.dalrizo.sdnewew.service.IService");
    }

    public static IThemeInstallService asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A local match means caller and service share a process, so calls go through directly
        // without parcels; otherwise a proxy wraps the remote binder.
        IInterface localInterface = binder.queryLocalInterface("com.dalrizo.sdnewew.service.IService");
        if (localInterface != null && localInterface instanceof IThemeInstallService) {
            return (IThemeInstallService) localInterface;
        } else {
            return new ThemeInstallerProxy(binder);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(final int code, Parcel data, Parcel reply,
            int flags) throws RemoteException {
        switch (code) {
            // This code asks for the descriptor, and it is answered by writing the descriptor
            // string without checking any token.
            case 1598968902:
                reply.writeString("com.dalrizo.sdnewew.service.IService");
                return true;
            case 1: { // TRANSACTION_registerCallback
                // enforceInterface throws if the caller's token differs, so a mismatched client
                // never reaches the methods.
                data.enforceInterface("com.dalrizo.sdnewew.service.IService");
                ICallback callback;
                callback = CallbackStub.asInterface(data.readStrongBinder());
                registerCallback(callback);
                reply.writeNoException();
                return true;
            }
            case 2: { // TRANSACTION_unregisterCallback
                data.enforceInterface("com.dalrizo.sdnewew.service.IService");
                ICallback callback;
                callback = CallbackStub.asInterface(data.readStrongBinder());
                unregisterCallback(callback);
                reply.writeNoException();
                return true;
            }
            case 3: { // TRANSACTION_installTheme
                data.enforceInterface("com.dalrizo.sdnewew.service.IService");
                Params params;
                int hasParams = data.readInt();
                // The int flag mirrors the proxy: a nonzero value means a Params follows and is
                // read through Params.CREATOR, and zero gives null.
                params = hasParams != 0 ? Params.CREATOR.createFromParcel(data)
                        : null;
                installTheme(params);
                reply.writeNoException();
                return true;
            }
            default:
        }
        // Codes not handled above fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
