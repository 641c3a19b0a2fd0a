/*
 * Connects SettingThemeActivity to the theme installer service. On connect it stores the interface
 * wrapped from the binder in themeService and registers serviceCallback. On disconnect it
 * unregisters that callback and clears themeService, logging any remote failures.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalrizo.sdnewew.service.ThemeInstallerStub;
import com.dalrizo.sdnewew.util2.HitapLog;

/**
 * 监听远程服务.
 */
final class ThemeServiceConnection implements ServiceConnection {
  
  final SettingThemeActivity activity;
  
  ThemeServiceConnection(SettingThemeActivity activity) {
    this.activity = activity;
  }
  
  /* (non-Javadoc)
   * @see android.content.ServiceConnection#onServiceConnected(android.content.ComponentName, android.os.IBinder)
   */
  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    HitapLog.logInfo("SettingThemeActivity", "onServiceConnected");
    activity.themeService = ThemeInstallerStub.asInterface(service);
    try {
      // A registration failure is only logged, and themeService stays set without the callback.
      activity.themeService.registerCallback(activity.serviceCallback);
      
    } catch (RemoteException e) {
      HitapLog.logException("SettingThemeActivity", "", e);
    }
  }
  
  /* (non-Javadoc)
   * @see android.content.ServiceConnection#onServiceDisconnected(android.content.ComponentName)
   */
  @Override
  public void onServiceDisconnected(ComponentName name) {
    HitapLog.logInfo("SettingThemeActivity", "onServiceDisconnected");
    try {
      activity.themeService.unregisterCallback(activity.serviceCallback);
      
    } catch (RemoteException e) {
      HitapLog.logException("SettingThemeActivity", "", e);
    }
    // Cleared after the unregister attempt even if it threw, so a null themeService marks the
    // service as disconnected.
    activity.themeService = null;
  }
}
