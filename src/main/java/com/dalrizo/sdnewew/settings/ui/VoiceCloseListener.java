/*
 * Click listener that finishes its SettingVoiceActivity on any click, whichever view it is
 * attached to.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;

final class VoiceCloseListener implements View.OnClickListener {
  
  final SettingVoiceActivity activity;
  
  VoiceCloseListener(SettingVoiceActivity activity) {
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
