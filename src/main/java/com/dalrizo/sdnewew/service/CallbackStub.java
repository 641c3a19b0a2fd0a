/*
 * Server-side Binder base for ICallback: a subclass supplies onThemeInstalled, and onTransact
 * decodes incoming calls into it. asInterface hands a caller in the same process the local object
 * itself and wraps any other binder in CallbackProxy.
 */
package com.dalrizo.sdnewew.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CallbackStub
  extends Binder
  implements ICallback
{
  public CallbackStub()
  {
    // Registering under the descriptor lets queryLocalInterface return this object, so local
    // callers skip parceling.
    attachInterface(this, "com.dalrizo.sdnewew.service.ICallback");
  }
  
  public static ICallback asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    IInterface iface = binder.queryLocalInterface("com.dalrizo.sdnewew.service.ICallback");
    if ((iface != null) && ((iface instanceof ICallback))) {
      return (ICallback)iface;
    }
    return new CallbackProxy(binder);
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
      reply.writeString("com.dalrizo.sdnewew.service.ICallback");
      return true;
    case 1: 
      data.enforceInterface("com.dalrizo.sdnewew.service.ICallback");
      Params params = new Params();
      onThemeInstalled(params);
      reply.writeNoException();
      // The 1 tells CallbackProxy that a Params follows. writeToParcel must emit fields in the
      // order the proxy reads them.
      reply.writeInt(1);
      params.writeToParcel(reply, 1);
      return true;
    }
  }
}
