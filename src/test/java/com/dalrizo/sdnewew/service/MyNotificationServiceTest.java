/*
 * Runs the daily notification check once on the test thread. It then polls the shadow notification
 * manager until notices with ids 1 and 3 both exist, or ten seconds pass. The shared server is
 * reset and its address set before the service is created, so the check reads that server's data.
 * The main looper is idled inside the loop so work posted from background threads can land.
 */
package com.dalrizo.sdnewew.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The notice service's daily check, while another keyboard is the default: the server's newest
 * theme and its newer version become notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class MyNotificationServiceTest {

    @Test
    public void dailyCheckShowsTheThemeAndUpdateNotices() throws Exception {
        StubServer server = StubServer.shared();
        server.reset();
        ServerUrls.setBaseUrl(server.baseUrl());
        MyNotificationService service = Robolectric.setupService(MyNotificationService.class);
        // run() is called directly, not through any scheduler, so the check starts at once.
        new NotificationCheckTask(service).run();

        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                HitapApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
        long end = System.currentTimeMillis() + 10000;
        while ((notifications.getNotification(1) == null || notifications.getNotification(3) == null)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Id 1 holds the theme notice. Its text must equal the description string formatted with
        // the theme name "Brick Red".
        Notification theme = notifications.getNotification(1);
        assertNotNull(theme);
        // the newest theme of the server (the highest id)
        assertEquals(HitapApp.getInstance().getString(R.string.new_theme_description, "Brick Red"),
                String.valueOf(theme.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertNotNull(notifications.getNotification(3));
    }
}
