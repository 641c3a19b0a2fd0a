/*
 * Client-side proxy for ICallback that turns onThemeInstalled into a blocking Binder call on the
 * wrapped remote binder. No field of the given Params is sent. The fields the remote side returns
 * are copied into it, so the argument works as an output.
 */
package com.dalrizo.sdnewew.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class CallbackProxy
  implements ICallback
{
  private IBinder remote;
  
  CallbackProxy(IBinder binder)
  {
    this.remote = binder;
  }
  
  public final IBinder asBinder()
  {
    return this.remote;
  }
  
  public final void onThemeInstalled(Params params)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.dalrizo.sdnewew.service.ICallback");
      // Code 1 is the one CallbackStub dispatches to onThemeInstalled, and flags 0 waits for the
      // reply.
      this.remote.transact(1, data, reply, 0);
      reply.readException();
      // Zero means nothing came back and params stays unchanged. The reads below must keep the
      // order in which Params.writeToParcel writes the fields.
      if (reply.readInt() != 0)
      {
        params.type = reply.readInt();
        params.themeId = reply.readString();
        params.themeName = reply.readString();
        params.packagePath = reply.readString();
        params.sourcePath = reply.readString();
        params.targetPath = reply.readString();
        params.resolution = reply.readString();
        params.requestTag = reply.readString();
        params.result = reply.readInt();
        params.requestId = reply.readInt();
        params.errorMessage = reply.readString();
      }
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
