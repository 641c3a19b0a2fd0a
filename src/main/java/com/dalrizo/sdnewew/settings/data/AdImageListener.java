/*
 * Posts the ad notification once its picture arrives, using the owning AdCheckListener's context,
 * id, title and pending intent.
 */
package com.dalrizo.sdnewew.settings.data;

import android.graphics.Bitmap;

import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.util2.NotificationHelper;

final class AdImageListener implements com.android.volley.Response.Listener {

    final AdCheckListener owner;

    final String content;

    AdImageListener(AdCheckListener owner, String content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public final void onResponse(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        // While AppUtils.isSettingsRunning() is true, no notification is posted at all, unlike the
        // image error path, which always posts.
        if (!AppUtils.isSettingsRunning()) {
            if (bitmap != null) {
                NotificationHelper.showBigPictureNotification(owner.context,
                        owner.notificationId, owner.title,
                        content, bitmap, owner.pendingIntent);
            } else {
                NotificationHelper.showBigTextNotification(owner.context,
                        owner.notificationId, owner.title,
                        content, owner.pendingIntent);
            }
        }
    }

}
