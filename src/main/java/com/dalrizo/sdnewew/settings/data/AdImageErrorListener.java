/*
 * When the ad picture fails to load, falls back to a text-only notification built from the owning
 * AdCheckListener's fields and the ad content captured at construction.
 */
package com.dalrizo.sdnewew.settings.data;

import com.dalrizo.sdnewew.util2.NotificationHelper;

final class AdImageErrorListener implements com.android.volley.Response.ErrorListener {

    final AdCheckListener owner;

    final String content;

    AdImageErrorListener(AdCheckListener owner, String content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        NotificationHelper.showBigTextNotification(owner.context,
                owner.notificationId, owner.title,
                content, owner.pendingIntent);
    }

}
