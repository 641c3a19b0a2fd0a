/*
 * Click listener that closes the fly-word settings screen by finishing the activity it holds.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;

final class FlyWordFinishListener implements View.OnClickListener
{
  final SettingFlyWordActivity activity;

  FlyWordFinishListener(SettingFlyWordActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    activity.finish();
  }
}
