/*
 * Result callback for a version check. It reads the data object of the JSON reply and compares its
 * versionCode with the installed app's version code. When the server's is higher and
 * AppUtils.isSettingsRunning is false, it posts an update notification that opens the app's launch
 * activity with goWhere and noticeType extras. JSON errors are only printed, and onFailure does
 * nothing.
 */
package com.dalrizo.sdnewew.service;

import android.app.PendingIntent;
import android.content.Intent;

import com.dalrizo.sdnewew.settings.data.ResultCallback;
import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class HiTapVersionCallback extends ResultCallback {

    final MyNotificationService service;

    HiTapVersionCallback(final MyNotificationService service) {
        this.service = service;
    }

    @Override
    public final void onSuccess(final Object result) {
        JSONObject jsonObject = (JSONObject) result;
        HitapLog.logInfo("MyNotificationService",
                "checkHiTap:" + jsonObject.toString());

        try {
            JSONObject data = jsonObject.getJSONObject("data");

            // An empty data object carries no version info, so nothing is shown.
            if (data != null && data.length() != 0) {
                int versionCode = AppUtils
                        .getVersionCode(this.service
                                .getApplicationContext());
                int newVersionCode = data.getInt("versionCode");

                // The test is strictly greater: installed 12 with server 13 shows the notice,
                // while server 12 does not.
                if (newVersionCode > versionCode
                        && !AppUtils.isSettingsRunning()) {
                    Intent func = this.service
                            .getPackageManager()
                            .getLaunchIntentForPackage(
                                    this.service.getPackageName());
                    func.putExtra("goWhere", "goToOneActivity");
                    func.putExtra("noticeType", "4");
                    // Request code 3 with FLAG_UPDATE_CURRENT updates the extras of an earlier
                    // matching pending intent instead of creating a second one.
                    PendingIntent pendingIntent = PendingIntent.getActivity(
                            this.service.getApplicationContext(), 3, func,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationHelper.showUpdateNotification(
                            this.service.getApplicationContext(),
                            pendingIntent);
                }
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    @Override
    public final void onFailure() {
    }
}
