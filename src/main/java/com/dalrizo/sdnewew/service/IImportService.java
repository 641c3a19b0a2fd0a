/*
 * Binder interface to start and stop an import and to register or unregister IImportCallback
 * listeners. ImportServiceStub maps each method to a code.
 */
package com.dalrizo.sdnewew.service;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IImportService
  extends IInterface
{
  public abstract void registerCallback(IImportCallback callback)
    throws RemoteException;
  
  public abstract void startImport()
    throws RemoteException;
  
  public abstract void stopImport()
    throws RemoteException;
  
  public abstract void unregisterCallback(IImportCallback callback)
    throws RemoteException;
}
