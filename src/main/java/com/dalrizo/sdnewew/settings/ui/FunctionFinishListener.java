/*
 * Click listener that closes the function settings screen by finishing the activity it holds.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;

final class FunctionFinishListener implements View.OnClickListener
{
  final SettingFunctionActivity activity;

  FunctionFinishListener(SettingFunctionActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    activity.finish();
  }
}
