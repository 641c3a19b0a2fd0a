/*
 * Click listener that closes the keyboard settings screen by finishing the activity it holds.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;

final class KeyboardFinishListener implements View.OnClickListener
{
  final SettingKeyboardActivity activity;

  KeyboardFinishListener(SettingKeyboardActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    activity.finish();
  }
}
