package com.dalrizo.sdnewew.settings.data;

import com.dalrizo.sdnewew.util2.NotificationHelper;

/**
 * If the picture fails to load, the ad is still shown as text with the same id. Unlike
 * AdImageListener, this does not check isSettingsRunning().
 */
final class AdImageErrorListener implements com.a.a.u {

    final AdCheckListener owner;

    final String content;

    AdImageErrorListener(AdCheckListener owner, String content) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public final void a(com.a.a.aa error) {
        NotificationHelper.showBigTextNotification(owner.context,
                owner.notificationId, owner.title,
                content, owner.pendingIntent);
    }

}
