/*
 * Handler for the language screen. A message with what 1 breaks out of the switch and runs the
 * default input method check. Any other code is ignored.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.os.Handler;
import android.os.Message;

import com.dalrizo.sdnewew.settings.util.InputMethodUtils;

final class LanHandler extends Handler
{
  final SettingLanActivity activity;

  LanHandler(SettingLanActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
      default:
        return;
      case 1:
    }
    InputMethodUtils.checkDefaultInputMethod(this.activity);
  }
}
