/*
 * Binds ThemeChooseActivity to the theme installer service. On connect it wraps the binder into
 * activity.installService and registers the activity's installCallback. On disconnect it
 * unregisters that callback and clears installService. Remote failures are logged and do not stop
 * either step.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalrizo.sdnewew.service.ThemeInstallerStub;
import com.dalrizo.sdnewew.util2.HitapLog;

/**
 * 远程服务连接绑定器
 */
final class ThemeChooseServiceConnection implements ServiceConnection {
  
  final ThemeChooseActivity activity;
  
  ThemeChooseServiceConnection(ThemeChooseActivity activity) {
    this.activity = activity;
  }
  
  /* (non-Javadoc)
   * @see android.content.ServiceConnection#onServiceConnected(android.content.ComponentName, android.os.IBinder)
   */
  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    HitapLog.logInfo(ThemeChooseActivity.TAG, "onServiceConnected");
    activity.installService = ThemeInstallerStub.asInterface(service);
    try {
      // A RemoteException here is only logged, which leaves installService set without the
      // callback registered.
      activity.installService.registerCallback(activity.installCallback);
      
    } catch (RemoteException e) {
      HitapLog.logException(ThemeChooseActivity.TAG, "", e);
    }
  }
  
  /* (non-Javadoc)
   * @see android.content.ServiceConnection#onServiceDisconnected(android.content.ComponentName)
   */
  @Override
  public void onServiceDisconnected(ComponentName name) {
    HitapLog.logInfo(ThemeChooseActivity.TAG, "onServiceDisconnected");
    try {
      activity.installService.unregisterCallback(activity.installCallback);
      
    } catch (RemoteException e) {
      HitapLog.logException(ThemeChooseActivity.TAG, "", e);
      
    }
    // Cleared after the unregister attempt, whether or not that attempt threw, so the activity
    // holds no service reference once disconnected.
    activity.installService = null;
  }
}
