/*
 * Binder interface for requesting a theme install with a Params and for registering or
 * unregistering ICallback listeners.
 */
package com.dalrizo.sdnewew.service;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IThemeInstallService
  extends IInterface
{
  public abstract void installTheme(Params params)
    throws RemoteException;
  
  public abstract void registerCallback(ICallback callback)
    throws RemoteException;
  
  public abstract void unregisterCallback(ICallback callback)
    throws RemoteException;
}
