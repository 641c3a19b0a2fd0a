/*
 * Dispatches SettingSelectActivity's messages by their what value: 0 shows tips, 2 shows the
 * picker, and 1 moves the step buttons to the second stage and then calls chooseInputMethod. Any
 * other value is ignored.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.os.Handler;
import android.os.Message;

import com.dalrizo.sdnewew.R;

/**
 * 界面消息处理Handler
 */
final class SelectHandler extends Handler {
  
  final SettingSelectActivity activity;
  
  SelectHandler(SettingSelectActivity activity) {
    super();
    this.activity = activity;
  }
  
  /* (non-Javadoc)
   * @see android.os.Handler#handleMessage(android.os.Message)
   */
  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    
    switch (msg.what) {
      case 0:
        activity.showTipsOnUiThread();
        break;
      
      // For the stage change, the first button is fixed at status 1 and made unclickable. The
      // second is set to init status 2, made clickable and focused. Both animation flags are
      // cleared before chooseInputMethod runs.
      case 1:
        activity.titleView.setText(R.string.select_inputmethod_title);
        activity.firstButton.setSelectedStatus(1);
        activity.firstButton.setInitStatus(1);
        activity.firstButton.setClickable(false);
        activity.firstButton.animationStarted = false;
        
        activity.secondButton.setInitStatus(2);
        activity.secondButton.setClickable(true);
        activity.secondButton.requestFocus();
        activity.secondButton.animationStarted = false;
        
        activity.chooseInputMethod();
        break;

      case 2:
        activity.showPickerOnUiThread();
        break;

      default:
        break;
    }
  }
}
