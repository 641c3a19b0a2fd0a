/*
 * Closes the SwitchHindiPopup behind the given HindiModeLayout on any click. HindiModeLayout
 * attaches it to its rl_bg background view.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {
  
  final HindiModeLayout owner;
  
  PopupDismissListener(HindiModeLayout owner) {
    this.owner = owner;
  }
  
  /* (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    owner.dialog.dismiss();
  }
}
