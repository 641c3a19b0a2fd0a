/*
 * Click listener that finishes its SettingThemeActivity, closing the theme screen, whichever view
 * it is attached to and whatever was clicked.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;

final class ThemeCloseListener implements View.OnClickListener {
  
  final SettingThemeActivity activity;
  
  ThemeCloseListener(SettingThemeActivity activity) {
    this.activity = activity;
  }
  
  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
