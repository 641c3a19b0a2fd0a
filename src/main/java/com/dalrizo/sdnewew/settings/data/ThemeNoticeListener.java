/*
 * Once the theme notice picture loads, builds a launch intent for this app with extras asking it
 * to open the theme store. It then posts a big-picture notification naming the new theme.
 */
package com.dalrizo.sdnewew.settings.data;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.util2.NotificationHelper;

final class ThemeNoticeListener implements com.android.volley.Response.Listener {

    final ThemeCheckListener owner;

    final String themeName;

    ThemeNoticeListener(ThemeCheckListener owner, String themeName) {
        this.owner = owner;
        this.themeName = themeName;
    }

    @Override
    public final void onResponse(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        // A null bitmap posts nothing.
        if (bitmap != null) {
            PackageManager packageManager = owner.context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(
                    owner.context.getPackageName());
            intent.putExtra("goWhere", "justGoThemeStore");
            intent.putExtra("noticeType", "2");
            // Request code 1 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and
            // replaces its extras with the ones set above.
            PendingIntent pendingIntent = PendingIntent.getActivity(owner.context, 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // Notification id 1 is fixed, so every theme notice is posted under the same id.
            NotificationHelper.showBigPictureNotification(owner.context, 1,
                    owner.context.getString(R.string.has_new_theme),
                    owner.context.getString(R.string.new_theme_description, themeName),
                    bitmap, pendingIntent);
        }
    }

}
