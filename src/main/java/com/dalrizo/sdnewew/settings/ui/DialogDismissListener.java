/*
 * Stores System.currentTimeMillis() in owner.library.commentTipTime each time the SettingPopup
 * window is dismissed, whatever closed it.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.widget.PopupWindow;

/**
 * 弹窗关闭监听
 */
final class DialogDismissListener implements PopupWindow.OnDismissListener {
  
  final SettingPopup owner;
  
  DialogDismissListener(SettingPopup owner) {
    this.owner = owner;
  }
  
  /* (non-Javadoc)
   * @see android.widget.PopupWindow.OnDismissListener#onDismiss()
   */
  @Override
  public void onDismiss() {
    owner.library.commentTipTime.set(System.currentTimeMillis());
  }
}
