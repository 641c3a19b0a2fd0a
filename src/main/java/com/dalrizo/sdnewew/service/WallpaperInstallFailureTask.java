/*
 * Runnable that shows a fixed wallpaper install failure toast, using the application context of
 * the service held by the given ThemeInstallThread.
 */
package com.dalrizo.sdnewew.service;

import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;

final class WallpaperInstallFailureTask
  implements Runnable
{
  final ThemeInstallThread task;
  
  WallpaperInstallFailureTask(ThemeInstallThread thread)
  {
    this.task = thread;
  }
  
  public final void run()
  {
	ToastUtil.show(task.service.getApplicationContext(), "install wallpaper skin failure.");
  }
}
