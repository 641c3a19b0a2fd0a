package com.dalrizo.sdnewew.settings.ui;

/**
 * Runnable tied to the language activity whose run does nothing.
 */
final class LanNoopRunnable implements Runnable
{
  final SettingLanActivity activity;

  LanNoopRunnable(SettingLanActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
  }
}
