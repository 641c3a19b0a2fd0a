/*
 * Finishes the default-input-method flow when it runs as a background job. CheckDefaultImeRunnable
 * creates it and hands over its progress dialog. onInit closes that dialog, opens the target
 * screen with goWhere and themeKey, cancels two notifications and ends the activity.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.app.Activity;

import com.dalrizo.sdnewew.jobs.InitJob;
import com.dalrizo.sdnewew.settings.ui.widget.TipDialog;
import com.dalrizo.sdnewew.util2.NotificationHelper;

final class CheckDefaultImeCallback extends InitJob {
  
  final CheckDefaultImeRunnable owner;
  final TipDialog dialog;
  
  CheckDefaultImeCallback(CheckDefaultImeRunnable owner, TipDialog dialog) {
    super();
    this.owner = owner;
    this.dialog = dialog;
  }
  
  @Override
  public void onInit() {
    dialog.dismiss();
    SettingSelectActivity.openTarget(owner.activity, owner.activity.goWhere, owner.activity.themeKey);
    NotificationHelper.cancelNotification(getApplicationContext(), 4);
    NotificationHelper.cancelNotification(getApplicationContext(), 6);
    // The result is set before finish so that the caller receives RESULT_OK, with no data.
    owner.activity.setResult(Activity.RESULT_OK, null);
    owner.activity.finish();
  }
}
