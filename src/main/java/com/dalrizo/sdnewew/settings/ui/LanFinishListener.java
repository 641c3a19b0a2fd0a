package com.dalrizo.sdnewew.settings.ui;

import android.view.View;

/**
 * Click listener that closes the language settings screen by finishing the activity it holds.
 */
final class LanFinishListener implements View.OnClickListener
{
  final SettingLanActivity activity;

  LanFinishListener(SettingLanActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    activity.finish();
  }
}
