/*
 * Posts and cancels status-bar notifications through NotificationManager. Each show method builds
 * a notification with the logo_s small icon, auto-cancel and the current time. It then cancels any
 * notification with the same id before notifying, so a repeat call replaces the earlier one
 * instead of adding another. The update notice always uses id 3, so cancelNotification(context, 3)
 * removes it; the other methods take their id from the caller.
 */
package com.dalrizo.sdnewew.util2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import com.dalrizo.sdnewew.R;

public final class NotificationHelper {

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Uses the fixed id 3, with title and text from string resources. Only vibration is taken from
     * the defaults, setOngoing(false) lets the user swipe it away, and the PendingIntent fires on
     * tap.
     */
    public static void showUpdateNotification(Context context, PendingIntent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(3);
        
        Notification.Builder builder = new Notification.Builder(context);
        
        builder.setContentTitle(context.getString(R.string.has_new_hitap))
                .setContentText(context.getString(R.string.notify_update_description))
                .setTicker(context.getString(R.string.has_new_hitap))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.logo_s)
                .setContentIntent(intent);
        notificationManager.notify(3, builder.build());
    }

    /**
     * The title is always the app name. The caller's text serves as both body and ticker, and no
     * content intent is set.
     */
    public static void showNotification(Context context, int notificationId, String title) {
        Notification notification = new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(title)
                .setTicker(title)
                .setSmallIcon(R.drawable.logo_s)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .build();
        
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);        
        notificationManager.notify(notificationId, notification);
    }

    public static void showBigTextNotification(Context context, int notificationId, String title,
                                               String content, PendingIntent intent) {

        // The expanded form shows the full content under the title, while the collapsed form shows
        // the title and content text.
        Notification.BigTextStyle style = new Notification.BigTextStyle();
        style.setBigContentTitle(title);
        style.bigText(content);

        Notification.Builder mBuilder =
                new Notification.Builder(context)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setTicker(title)
                        .setSmallIcon(R.drawable.logo_s)
                        .setAutoCancel(true)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(intent)
                        .setStyle(style);
        // Id 6 gets only sound and lights. Every other id gets -1, which is
        // Notification.DEFAULT_ALL, so vibration is added as well.
        if(notificationId == 6)
            mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        else
            mBuilder.setDefaults(-1);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
        notificationManager.notify(notificationId, mBuilder.build());
    }

    public static void showBigPictureNotification(Context context, int notificationId, String title,
                                                  String content, Bitmap bitmap, PendingIntent intent) {

        // The expanded view shows the bitmap, with the content as summary text under the title.
        // All defaults are on (-1), and the priority is passed as Integer.MAX_VALUE.
        Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
        bigPictureStyle.bigPicture(bitmap);
        bigPictureStyle.setBigContentTitle(title);
        bigPictureStyle.setSummaryText(content);

        Notification notification = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(title)
                .setDefaults(-1)
                .setSmallIcon(R.drawable.logo_s)
                .setWhen(System.currentTimeMillis())
                .setStyle(bigPictureStyle)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setPriority(Integer.MAX_VALUE)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
        notificationManager.notify(notificationId, notification);
    }

}
