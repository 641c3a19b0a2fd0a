package com.dalrizo.sdnewew.settings.ui;

import android.view.View;

/**
 * Click listener that closes the contacts import settings screen by finishing the activity it
 * holds.
 */
final class MailListFinishListener implements View.OnClickListener
{
  final SettingMailListImportActivity activity;

  MailListFinishListener(SettingMailListImportActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    activity.finish();
  }
}
