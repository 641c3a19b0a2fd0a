/*
 * Receives theme-install results for ThemeChooseActivity and reacts only to those tagged
 * "choose_theme". Result 1 closes the activity, result 2 shows errorMessage as a long toast and
 * then closes it, and any other result is ignored.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.widget.Toast;

import com.dalrizo.sdnewew.service.CallbackStub;
import com.dalrizo.sdnewew.service.Params;
import com.dalrizo.sdnewew.util2.HitapLog;

/**
 * 主题回调实现类
 */
final class ThemeChooseCallback extends CallbackStub {
  
  final ThemeChooseActivity activity;
  
  ThemeChooseCallback(ThemeChooseActivity activity) {    
    super();
    this.activity = activity;
  }
  
  @Override
  public void onThemeInstalled(final Params result) {
    HitapLog.logInfo(ThemeChooseActivity.TAG, " result : " + result);
    if ("choose_theme".equals(result.requestTag)) {
      switch (result.result) {
        case 1:
          activity.finish();
          break;
        
        case 2:
          Toast.makeText(activity.context, result.errorMessage, Toast.LENGTH_LONG).show();
          activity.finish();
          break;

        default:
          break;
      }
    }
  }
}
