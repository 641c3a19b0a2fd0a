/*
 * Server-side Binder base for IImportCallback: onTransact unpacks transaction 1 into
 * onImportProgress. asInterface returns a same-process implementation directly or wraps a remote
 * binder in ImportCallbackProxy.
 */
package com.dalrizo.sdnewew.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ImportCallbackStub
  extends Binder
  implements IImportCallback
{
  public static IImportCallback asInterface(IBinder binder)
  {
    // A null binder yields null, so callers such as ImportServiceStub pass a null callback on.
    if (binder == null) {
      return null;
    }
    IInterface iface = binder.queryLocalInterface("com.dalrizo.sdnewew.service.IImportCallback");
    if ((iface != null) && ((iface instanceof IImportCallback))) {
      return (IImportCallback)iface;
    }
    return new ImportCallbackProxy(binder);
  }
  
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default: 
      return super.onTransact(code, data, reply, flags);
    case 1598968902: 
      reply.writeString("com.dalrizo.sdnewew.service.IImportCallback");
      return true;
    case 1: 
      // Rejects a call whose token is not this descriptor before the progress int is read.
      data.enforceInterface("com.dalrizo.sdnewew.service.IImportCallback");
      onImportProgress(data.readInt());
      reply.writeNoException();
      return true;
    }
  }
}
