package com.dalrizo.sdnewew.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dalrizo.sdnewew.update.UpdateManager;

import java.util.Timer;

/**
 * Background checks of the app, started with it: once a day NotificationCheckTask asks the server
 * for notices (theme list, word increments, version), every hour CacheCleanTask resends the queued
 * reports; NotificationReceiver shows the "keyboard not enabled" notice.
 */
public class MyNotificationService extends Service {

    private static final long MINUTE = 60 * 1000L;

    private final Timer timer = new Timer("MyNotificationService", true);
    private final NotificationReceiver receiver = new NotificationReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter("com.dalrizo.sdnewew.service.NotificationService"));
        timer.schedule(new NotificationCheckTask(this), MINUTE, 24 * 60 * MINUTE);
        timer.schedule(new CacheCleanTask(this), 5 * MINUTE, 60 * MINUTE);
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Asks the server for the newest version; HiTapVersionCallback notifies when it is newer. */
    static void requestVersion(MyNotificationService service) {
        UpdateManager.getInstance().requestChannelInfo(service.getApplicationContext(),
                new HiTapVersionCallback(service));
    }
}
