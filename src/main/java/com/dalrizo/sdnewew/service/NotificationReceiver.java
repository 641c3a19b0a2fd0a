/*
 * Broadcast receiver owned by MyNotificationService. For the action
 * com.dalrizo.sdnewew.service.NotificationService, it shows a big-text notification with the app
 * name and the not-enabled message; tapping the notification opens the app's launch activity
 * toward the local theme store with noticeType 1.
 */
package com.dalrizo.sdnewew.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.util2.NotificationHelper;

final class NotificationReceiver extends BroadcastReceiver {

    final MyNotificationService service;

    NotificationReceiver(final MyNotificationService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals(
                "com.dalrizo.sdnewew.service.NotificationService")) {
            Intent intent2 = this.service.getPackageManager()
                    .getLaunchIntentForPackage(this.service.getPackageName());
            intent2.putExtra("goWhere", "goToLocalThemeStore");
            intent2.putExtra("noticeType", "1");
            // Request code 5 with FLAG_UPDATE_CURRENT means a repeat broadcast refreshes the
            // existing pending intent's extras instead of adding another.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 5,
                    intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationHelper.showBigTextNotification(context, 5,
                    this.service.getString(R.string.app_name),
                    this.service.getString(R.string.hitap_not_enalbe),
                    pendingIntent);
        }
    }
}
