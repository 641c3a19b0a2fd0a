/*
 * Checks whether this app is the default input method for SettingSelectActivity. When it is, it
 * reports step "3" for a non-empty noticeType, shows a progress dialog and queues
 * CheckDefaultImeCallback as a background job; that job later closes the dialog and finishes the
 * activity. When it is not, it posts message 2 to the activity's handler, the code SelectHandler
 * answers by calling showPickerOnUiThread.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.text.TextUtils;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.report.NotificationReport;
import com.dalrizo.sdnewew.settings.ui.widget.AlertDialogBuilder;
import com.dalrizo.sdnewew.settings.ui.widget.TipDialog;
import com.dalrizo.sdnewew.settings.util.InputMethodUtils;
import com.dalrizo.sdnewew.util2.HitapLog;

/**
 * 检查是否为默认输入法
 */
final class CheckDefaultImeRunnable implements Runnable {
  
  final SettingSelectActivity activity;
  
  CheckDefaultImeRunnable(SettingSelectActivity activity) {
    this.activity = activity;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run() {
    HitapLog.logInfo("SettingSelectActivity", "checkIsDefaultInputMethod");
    if (InputMethodUtils.isDefaultInputMethod(activity.getApplicationContext())) {
      HitapLog.logInfo("SettingSelectActivity", "noticeType = " + activity.noticeType);
      if (!TextUtils.isEmpty(activity.noticeType)) {
        HitapLog.logInfo("SettingSelectActivity", "onClick.setting_select_btn2.goWhere:" + activity.goWhere);
        HitapLog.logInfo("SettingSelectActivity", "onClick.setting_select_btn2.noticeType:" + activity.noticeType);
        HitapLog.logInfo("SettingSelectActivity", "onClick.setting_select_btn2.step:3");
        NotificationReport.getInstance(activity.getApplicationContext()).report(activity.noticeType, "3");
      }
      
      AlertDialogBuilder builder = new AlertDialogBuilder(activity)
        .setMessage(R.string.base_resource_init_tips);
      builder.showProgress = true;
      // The dialog is passed to the queued job, which dismisses it; nothing in this method closes
      // it.
      TipDialog dialog = builder.create();
      dialog.show();
      
      ((HitapApp) activity.getApplication()).jobManager.addJobInBackground(new CheckDefaultImeCallback(this, dialog));
      
    } else {
      // Retries 300 ms later through the handler instead of blocking. The message carries only
      // what = 2.
      activity.handler.sendEmptyMessageDelayed(2, 300);
    }
  }
}
