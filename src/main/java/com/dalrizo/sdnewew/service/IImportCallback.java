/*
 * Binder callback interface that receives an integer import progress value.
 */
package com.dalrizo.sdnewew.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IImportCallback
  extends IInterface
{
  public abstract void onImportProgress(int progress)
    throws RemoteException;
}
