package com.dalrizo.sdnewew.imecontrol;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The keyboard's first opening of the day on a phone with no Wi-Fi at all, online on mobile data:
 * the day's tasks still all start. (A class of its own: the preferences and request queue are
 * process singletons that keep the day's start of the test that made them.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyTasksWithoutWifiTest {

    @Test
    public void firstOpeningOfTheDayWithoutWifiStartsTheCloudSearchCheck() throws Exception {
        StubServer server = StubServer.shared();
        server.reset();
        ServerUrls.setBaseUrl(server.baseUrl());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);

        ImeHarness harness = new ImeHarness();
        long end = System.currentTimeMillis() + 10000;
        // The cloud search check is the last of the day's tasks.
        while (!server.requests().toString().contains(" language/cloud_support/en_US") && System.currentTimeMillis() < end) {
            harness.idle();
            Thread.sleep(20);
        }
        assertTrue(server.requests().toString().contains(" language/cloud_support/en_US"));
    }
}
