/*
 * Server-side Binder base for IImportService. onTransact checks the interface token of each call,
 * maps codes 1 to 4 onto registerCallback, unregisterCallback, startImport and stopImport, and
 * replies with no exception. Unknown codes go to Binder's default handling. asInterface returns a
 * local implementation directly or wraps a remote binder in ImportServiceProxy.
 */
package com.dalrizo.sdnewew.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ImportServiceStub
  extends Binder
  implements IImportService
{
  public ImportServiceStub()
  {
    // Attaching the descriptor lets asInterface in this process get this object back without a
    // proxy.
    attachInterface(this, "com.dalrizo.sdnewew.service.IImportService");
  }
  
  public static IImportService asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    IInterface iface = binder.queryLocalInterface("com.dalrizo.sdnewew.service.IImportService");
    if ((iface != null) && ((iface instanceof IImportService))) {
      return (IImportService)iface;
    }
    return new ImportServiceProxy(binder);
  }
  
  public IBinder asBinder()
  {
    return this;
  }
  
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default: 
      return super.onTransact(code, data, reply, flags);
    case 1598968902: 
      reply.writeString("com.dalrizo.sdnewew.service.IImportService");
      return true;
    case 1: 
      data.enforceInterface("com.dalrizo.sdnewew.service.IImportService");
      // The received binder is wrapped as an IImportCallback, and a null binder reaches
      // registerCallback as null.
      registerCallback(ImportCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 2: 
      data.enforceInterface("com.dalrizo.sdnewew.service.IImportService");
      unregisterCallback(ImportCallbackStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 3: 
      data.enforceInterface("com.dalrizo.sdnewew.service.IImportService");
      startImport();
      reply.writeNoException();
      return true;
    case 4: 
      data.enforceInterface("com.dalrizo.sdnewew.service.IImportService");
      stopImport();
      reply.writeNoException();
      return true;
    }
  }
}
