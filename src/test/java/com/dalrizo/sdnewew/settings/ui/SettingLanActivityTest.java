package com.dalrizo.sdnewew.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The language screen lists the installed languages, then the server's languages that are not
 * installed yet, keeps the list it got, and shows that kept list when the server cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingLanActivityTest {

    @Test
    public void listsTheServersLanguagesAndKeepsTheList() throws Exception {
        ServerUrls.setBaseUrl(StubServer.shared().baseUrl());
        SettingLanActivity activity = Robolectric.buildActivity(SettingLanActivity.class).setup().get();
        waitForList(activity);

        // The installed languages head the screen: the English that came with the app.
        assertEquals(1, activity.selectedLans.size());
        assertEquals("en", activity.selectedLans.get(0).abbreviation);
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.select_languages)).getChildCount());
        assertEquals(1, activity.downloadableLans.size());
        assertEquals("fr", activity.downloadableLans.get(0).abbreviation);
        assertEquals(1, activity.downloadListView.getAdapter().getCount() - activity.downloadListView.getHeaderViewsCount());
        assertTrue(AppPrefs.getAllLanguages().contains("\"fr\""));
    }

    @Test
    public void withoutTheServerTheKeptListIsShown() throws Exception {
        ServerUrls.setBaseUrl(StubServer.shared().baseUrl());
        SettingLanActivity first = Robolectric.buildActivity(SettingLanActivity.class).setup().get();
        waitForList(first);

        // Port 1 of this machine answers no one.
        ServerUrls.setBaseUrl("http://127.0.0.1:1/");
        SettingLanActivity activity = Robolectric.buildActivity(SettingLanActivity.class).setup().get();
        waitForList(activity);

        assertEquals("fr", activity.downloadableLans.get(0).abbreviation);
    }

    private static void waitForList(SettingLanActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (activity.downloadableLans == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
