/*
 * Deferred task that, when run, asks DataManager for an update of the single language bean it was
 * built with.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.settings.data.DataManager;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;

final class LanBeanUpdateRunnable implements Runnable
{
  final SettingLanActivity activity;
  final LanBean bean;

  LanBeanUpdateRunnable(SettingLanActivity activity, LanBean bean)
  {
    this.activity = activity;
    this.bean = bean;
  }

  @Override
  public final void run()
  {
    DataManager.requestLanguageUpdate(bean);
  }
}
