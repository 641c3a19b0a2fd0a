/*
 * Drives step two of SettingSelectActivity's setup. When InputMethodUtils.hasEnabledInputMethod
 * returns true, it reports step "2" for a non-empty noticeType and starts a new
 * SettingSelectActivity carrying the current extras. It then posts message 1, which SelectHandler
 * turns into the second-stage button state and chooseInputMethod. Otherwise it posts message 0
 * after 500 ms, which SelectHandler maps to showTipsOnUiThread.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.dalrizo.sdnewew.report.NotificationReport;
import com.dalrizo.sdnewew.settings.util.InputMethodUtils;
import com.dalrizo.sdnewew.util2.HitapLog;

/**
 * 重启界面
 */
final class RestartSelectRunnable implements Runnable {
  
  final SettingSelectActivity activity;
  
  RestartSelectRunnable(SettingSelectActivity activity) {
    this.activity = activity;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run() {
    if (InputMethodUtils.hasEnabledInputMethod(activity.getApplicationContext())) {
      if (!TextUtils.isEmpty(activity.noticeType)) {
        HitapLog.logInfo("SettingSelectActivity", "onClick.setting_select_btn2.goWhere:" + activity.goWhere);
        HitapLog.logInfo("SettingSelectActivity", "onClick.setting_select_btn2.noticeType:" + activity.noticeType);
        HitapLog.logInfo("SettingSelectActivity", "onClick.setting_select_btn2.step:2");
        HitapLog.logInfo("SettingSelectActivity", "----------------------------------------------");
        NotificationReport.getInstance(activity.getApplicationContext()).report(activity.noticeType, "2");
      }
      
      // Each extra is copied only when non-empty, so an empty or null field leaves its key out of
      // the intent.
      Intent intent = new Intent(activity, SettingSelectActivity.class);
      
      if (!TextUtils.isEmpty(activity.noticeType)) {
        intent.putExtra("noticeType", activity.noticeType);
      }
      
      if (!TextUtils.isEmpty(activity.goWhere)) {
        intent.putExtra("goWhere", activity.goWhere);
      }
      
      if (!TextUtils.isEmpty(activity.themeKey)) {
        intent.putExtra("theme_key", activity.themeKey);
      }
      activity.startActivity(intent);
      activity.handler.sendEmptyMessageDelayed(1, 100L);
      
    } else {
      activity.handler.sendEmptyMessageDelayed(0, 500);
    }
  }
}
