/*
 * Reacts to the input method change broadcast while RecommendActivity is showing. Once this app is
 * the default input method, it clears notification 6 and switches both buttons to their blue
 * selected status. It then picks the next screen from the activity's launch extras. A theme_key
 * opens the theme settings for that theme, and a goWhere of justGoThemeStore opens the theme store
 * and closes this activity. Anything else shows a blocking progress dialog while
 * LanguageRedirectTask runs in the background.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.receiver.InputMethodChangeReceiver;
import com.dalrizo.sdnewew.settings.ui.widget.AlertDialogBuilder;
import com.dalrizo.sdnewew.settings.ui.widget.TipDialog;
import com.dalrizo.sdnewew.settings.util.InputMethodUtils;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.NotificationHelper;

final class InputMethodChangedReceiver2 extends InputMethodChangeReceiver {
    final RecommendActivity activity;

    InputMethodChangedReceiver2(RecommendActivity recommendActivity) {
        this.activity = recommendActivity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.INPUT_METHOD_CHANGED")) {
            HitapLog.logInfo(RecommendActivity.tag, "onReceive, InputMethod Change Receiver");
            // Other input method changes, such as switching to another keyboard, are ignored and
            // the activity stays as it is.
            if (InputMethodUtils.isDefaultInputMethod(this.activity.getApplicationContext())) {
                NotificationHelper.cancelNotification(this.activity.getApplicationContext(), 6);
                this.activity.button1.setSelectedStatusBlue(1);
                this.activity.button2.setSelectedStatusBlue(2);
                Intent intent2 = this.activity.getIntent();
                String gowhere = intent2.getStringExtra("goWhere");
                String themeKey = intent2.getStringExtra("theme_key");
                if (themeKey == null) {
                    // A null goWhere also takes this branch, as does any value other than
                    // justGoThemeStore.
                    if (TextUtils.isEmpty(gowhere) || !"justGoThemeStore".equals(gowhere)) {
                        HitapLog.logInfo(RecommendActivity.tag, "loadTheme activity");
                        AlertDialogBuilder builder = new AlertDialogBuilder(this.activity).setMessage(R.string.base_resource_init_tips);
                        // The dialog shows a progress indicator and the user cannot dismiss it; it
                        // is handed to the background task together with this receiver.
                        builder.showProgress = true;
                        builder.cancelable = false;
                        TipDialog dialog = builder.create();
                        dialog.show();
                        LanguageRedirectTask task = new LanguageRedirectTask(this, dialog);
                        ((HitapApp) this.activity.getApplication()).jobManager.addJobInBackground(task);
                        return;
                    }
                    Intent intent3 = new Intent("com.dalrizo.sdnewew.action.SettingTheme");
                    intent3.setPackage(this.activity.getPackageName());
                    intent3.putExtra("goWhere", "justGoThemeStore");
                    this.activity.startActivity(intent3);
                    // Unlike the theme_key branch, this one finishes RecommendActivity after
                    // starting the store screen.
                    this.activity.finish();
                    return;
                }
                Intent gotoTheme = new Intent();
                gotoTheme.setPackage(this.activity.getPackageName());
                gotoTheme.putExtra("theme_key", themeKey);
                gotoTheme.setAction("com.dalrizo.sdnewew.action.SettingTheme");
                this.activity.startActivity(gotoTheme);
            }
        }
    }
}
