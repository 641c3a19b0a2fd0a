/*
 * Binder callback interface whose one method fills a Params across processes.
 */
package com.dalrizo.sdnewew.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface ICallback
  extends IInterface
{
  public abstract void onThemeInstalled(Params params)
    throws RemoteException;
}
