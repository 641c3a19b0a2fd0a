/*
 * Handles the update-check result for SettingOneActivity. When no dialog is showing and the parsed
 * UpgradeResult has a download URL and a versionCode above the installed one, it saves the result
 * and the new-version flags to AppPrefs. It then refreshes the list, may post an update
 * notification and may show the upgrade dialog; otherwise it clears both flags. When no upgrade is
 * found, or one is found but the dialog is not shown, it calls showUpdateDialog, as onFailure
 * does. List and dialog work is posted with runOnUiThread.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.data.JsonParser;
import com.dalrizo.sdnewew.settings.data.ResultCallback;
import com.dalrizo.sdnewew.settings.ui.bean.UpgradeResult;
import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.util2.DateUtils;
import com.dalrizo.sdnewew.util2.NotificationHelper;

import org.json.JSONObject;

final class UpgradeCheckCallback extends ResultCallback {
    final SettingOneActivity activy;

    UpgradeCheckCallback(SettingOneActivity settingoneactivity) {
        super();
        activy = settingoneactivity;
    }

    @Override
    public final void onFailure() {
        activy.showUpdateDialog();
    }

    @Override
    public final void onSuccess(Object obj) {
        JSONObject jsonobject = (JSONObject) obj;
        // If a dialog is already on screen or the body is null, the whole response is ignored,
        // including the prefs and showUpdateDialog.
        if ((activy.dialog == null || !activy.dialog.isShowing()) && jsonobject != null) {
            Context context = activy.getApplicationContext();
            UpgradeResult result = JsonParser.parseUpgradeResult(jsonobject);
            int i = AppUtils.getVersionCode(context);
            // For example, with 40 installed, a result of 41 with a URL counts as an upgrade. A
            // result of 41 without a URL, or of 40, does not and clears the flags.
            if (result != null && !TextUtils.isEmpty(result.fileDownloadUrl) && result.versionCode > i) {
                AppPrefs appprefs = AppPrefs.getInstance();
                appprefs.setIntRes(R.string.pref_apk_status, result.status);
                AppPrefs appprefs1 = AppPrefs.getInstance();
                appprefs1.setStringRes(R.string.pref_apk_url, result.fileDownloadUrl);
                AppPrefs appprefs2 = AppPrefs.getInstance();
                appprefs2.setStringRes(R.string.pref_apk_version_name, result.versionName);
                AppPrefs appprefs3 = AppPrefs.getInstance();
                appprefs3.setStringRes(R.string.pref_apk_update_conetent, result.description);
                AppPrefs appprefs4 = AppPrefs.getInstance();
                appprefs4.setBooleanRes(R.string.pref_has_new_version, true);
                AppPrefs appprefs5 = AppPrefs.getInstance();
                // pref_keyboard_settings_panel_tip is raised together with pref_has_new_version
                // and cleared together with it below.
                appprefs5.setBooleanRes(R.string.pref_keyboard_settings_panel_tip, true);
                activy.runOnUiThread(new RefreshUpgradeListRunnable(this));
                int versionCode = result.versionCode;
                AppPrefs appprefs6 = AppPrefs.getInstance();
                // j is the last version saved by the later-again button, and 0 means none yet.
                int j = appprefs6.getIntResPref(R.string.pref_last_tip_version, 0);
                AppPrefs appprefs7 = AppPrefs.getInstance();
                // The 2000-1-1 default gives a large day gap on the first check, so a notification
                // is posted then.
                String lastTipDate = appprefs7.getStringResPref(R.string.pref_last_tip_date, "2000-1-1");
                String today = DateUtils.getCurrentDate();
                // Notify again after more than three days, or at once for a version not tipped yet
                if (DateUtils.daysBetween(lastTipDate, today) > 3L || versionCode > j) {
                    AppPrefs appprefs8 = AppPrefs.getInstance();
                    // The date is saved before posting, so a check within the next three days
                    // notifies only for a version newer than j.
                    appprefs8.setStringRes(R.string.pref_last_tip_date, today);
                    Intent intent = new Intent();
                    intent.setClass(context, SettingOneActivity.class);
                    Bundle bundle = new Bundle();
                    // The channel and URL travel as extras to the SettingOneActivity that the
                    // notification opens.
                    bundle.putInt("update_channel", result.status);
                    bundle.putString("update_url", result.fileDownloadUrl);
                    intent.putExtras(bundle);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is launched from
                    // outside any activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pendingintent = PendingIntent.getActivity(context, 3, intent, 0x8000000);
                    NotificationHelper.showUpdateNotification(context, pendingintent);
                }
                // For example, versionCode 41 with j at 40 shows the dialog unless callFrom is 1.
                // Returning here skips showUpdateDialog.
                if (versionCode > j && activy.callFrom != 1) {
                    activy.runOnUiThread(new UpgradeDialogRunnable(this, result, versionCode));
                    return;
                }
            } else {
                AppPrefs appprefs9 = AppPrefs.getInstance();
                appprefs9.setBooleanRes(R.string.pref_has_new_version, false);
                AppPrefs appprefs10 = AppPrefs.getInstance();
                appprefs10.setBooleanRes(R.string.pref_keyboard_settings_panel_tip, false);
            }
            // Reached when no upgrade was found, or an upgrade was found but its dialog was not
            // shown.
            activy.showUpdateDialog();
        }
    }
}
