/*
 * Client-side proxy for IImportCallback that sends each progress value to the remote binder as
 * transaction 1 and waits for the reply.
 */
package com.dalrizo.sdnewew.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ImportCallbackProxy
  implements IImportCallback
{
  private IBinder remote;
  
  ImportCallbackProxy(IBinder binder)
  {
    this.remote = binder;
  }
  
  public final IBinder asBinder()
  {
    return this.remote;
  }
  
  public final void onImportProgress(int progress)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dalrizo.sdnewew.service.IImportCallback");
      data.writeInt(progress);
      this.remote.transact(1, data, reply, 0);
      // Rethrows any exception the remote implementation reported, and finally still recycles both
      // parcels.
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
