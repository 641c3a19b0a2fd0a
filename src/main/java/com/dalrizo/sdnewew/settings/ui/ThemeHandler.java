/*
 * Handles SettingThemeActivity's messages on the looper of the thread that created it. The value
 * what = 1 runs InputMethodUtils.checkDefaultInputMethod with the activity, and every other value
 * is ignored.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.os.Handler;
import android.os.Message;

import com.dalrizo.sdnewew.settings.util.InputMethodUtils;

/**
 * 主题切换界面消息处理类.
 */
final class ThemeHandler extends Handler {
  
  final SettingThemeActivity activity;
  
  ThemeHandler(SettingThemeActivity activity) {
    this.activity = activity;
  }
  
  /* (non-Javadoc)
   * @see android.os.Handler#handleMessage(android.os.Message)
   */
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        InputMethodUtils.checkDefaultInputMethod(activity);
        break;
      
      default:
        break;
    }
  }
}
