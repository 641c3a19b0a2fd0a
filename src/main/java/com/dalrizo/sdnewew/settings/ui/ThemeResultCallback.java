/*
 * Forwards theme-install results to SettingThemeActivity's fragments. Each non-null result goes to
 * onParamsReceived of every fragment in the adapter, and nothing happens while the adapter is
 * null.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.service.CallbackStub;
import com.dalrizo.sdnewew.service.Params;
import com.dalrizo.sdnewew.util2.HitapLog;

/**
 * 主题安装结果.
 */
final class ThemeResultCallback extends CallbackStub {
  
  final SettingThemeActivity activity;
  
  ThemeResultCallback(SettingThemeActivity activity) {
    super();
    this.activity = activity;
  }
  
  @Override
  public void onThemeInstalled(Params result) {
    // The result is logged before the null check, so a null result still appears in the log.
    HitapLog.logInfo("SettingThemeActivity", " result : " + result);
    if (activity.fragmentAdapter != null) {
      if (result == null) {
        return;
      }
      
      for (LazyFragment hitapFragment : activity.fragmentAdapter.fragments) {
        hitapFragment.onParamsReceived(result);
      }
    }
  }
}
