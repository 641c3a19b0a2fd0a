/*
 * Click listener that opens ThemeChooseActivity and finishes the language screen, so going back
 * from the theme chooser does not return here.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Intent;
import android.view.View;

final class LanThemeChooseListener implements View.OnClickListener
{
  final SettingLanActivity activity;

  LanThemeChooseListener(SettingLanActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(activity.context, ThemeChooseActivity.class);
    activity.startActivity(localIntent);
    activity.finish();
  }
}
