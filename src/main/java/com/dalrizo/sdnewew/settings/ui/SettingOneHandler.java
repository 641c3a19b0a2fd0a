/*
 * Handles SettingOneActivity messages by their what value. Values 0 and 1 show the no_facebook_app
 * and network_disable_tips toasts, and 2 decides where the screen goes next. For 2, if this
 * keyboard is not the default input method, SettingSelectActivity is started for result with
 * request code 102. Otherwise, a type "2" notice with justGoThemeStore opens the theme settings
 * action, and every other case falls through to the activity's update handling.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;
import com.dalrizo.sdnewew.settings.util.InputMethodUtils;

final class SettingOneHandler extends Handler {
    final SettingOneActivity activity;

    SettingOneHandler(SettingOneActivity settingoneactivity) {
        super();
        activity = settingoneactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                ToastUtil.show(activity, activity
                        .getString(R.string.no_facebook_app));
                break;
            case 1:
                ToastUtil.show(activity,
                        activity.getString(R.string.network_disable_tips));
                break;
            case 2:
                {
                    Intent intent;
                    // This local variable shadows the field. It is the same SettingOneActivity,
                    // typed as Activity for the calls below.
                    Activity activity = this.activity;
                    Intent intent1 = this.activity.getIntent();
                    boolean flag = false;
                    if (!InputMethodUtils.isDefaultInputMethod(activity)) {
                        intent = new Intent(activity, SettingSelectActivity.class);
                        intent.putExtra("caller", activity.getClass().getName());
                        // The notice extras are copied from the launching intent, and any that are
                        // missing are forwarded as null.
                        intent.putExtra("noticeType", intent1.getStringExtra("noticeType"));
                        intent.putExtra("goWhere", intent1.getStringExtra("goWhere"));
                        intent.putExtra("theme_key", intent1.getStringExtra("theme_key"));
                        activity.startActivityForResult(intent, 102);
                    } else {
                        String s = intent1.getStringExtra("noticeType");
                        // TextUtils.isEmpty guards against null and empty values. For example,
                        // noticeType "2" with goWhere "justGoThemeStore" opens the theme screen,
                        // while noticeType "2" with any other goWhere reaches the else branch.
                        if (!TextUtils.isEmpty(s) && s.equals("2") && "justGoThemeStore".equals(intent1.getStringExtra("goWhere"))) {
                            intent = new Intent("com.dalrizo.sdnewew.action.SettingTheme");
                            intent.setPackage(activity.getPackageName());
                            intent.putExtra("goWhere", "justGoThemeStore");
                            activity.startActivity(intent);
                        } else {
                            // Only this branch leads to update handling. handleUpdateIntent gets
                            // the intent first, and checkForUpdate runs only when it returns
                            // false.
                            flag = true;
                        }
                    }
                    // Nothing was started: fall back to the update check
                    if (flag && !this.activity.handleUpdateIntent(this.activity.getIntent()))
                        this.activity.checkForUpdate();
                    break;
                }
        }
    }
}
