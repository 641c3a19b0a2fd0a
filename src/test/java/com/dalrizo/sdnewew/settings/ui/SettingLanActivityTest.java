package com.dalrizo.sdnewew.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.provider.Settings;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.engine.IMECoreInterface;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.download.LanguageManager;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The language screen lists the installed languages, then the server's languages that are not
 * installed yet, keeps the list it got, and shows that kept list when the server cannot be reached;
 * a tapped server language is downloaded and switched on, its pack bringing its dictionary.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingLanActivityTest {

    /** The language table outlives a test (its store is a singleton): each starts as installed. */
    @Before
    @After
    public void keepOnlyThePreloadedLanguages() {
        ThemeDatabase db = ThemeDatabase.getInstance();
        for (LanBean lan : db.getLanguages()) {
            if (lan.source != LanBean.SOURCE_PRELOAD) {
                db.deleteLanguage(lan);
            }
        }
    }

    @Test
    public void listsTheServersLanguagesAndKeepsTheList() throws Exception {
        ServerUrls.setBaseUrl(StubServer.shared().baseUrl());
        SettingLanActivity activity = Robolectric.buildActivity(SettingLanActivity.class).setup().get();
        waitForList(activity);

        // The installed languages head the screen: the English that came with the app.
        assertEquals(1, activity.selectedLans.size());
        assertEquals("en", activity.selectedLans.get(0).abbreviation);
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.select_languages)).getChildCount());
        assertEquals(3, activity.downloadableLans.size());
        assertEquals("fr", activity.downloadableLans.get(0).abbreviation);
        assertEquals(3, activity.downloadListView.getAdapter().getCount() - activity.downloadListView.getHeaderViewsCount());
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

    @Test
    public void aTappedServerLanguageIsDownloadedAndSwitchedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(app, FunnyIME.class).flattenToShortString());
        ServerUrls.setBaseUrl(StubServer.shared().baseUrl());
        SettingLanActivity activity = Robolectric.buildActivity(SettingLanActivity.class).setup().get();
        waitForList(activity);

        // Row 0 is the header of installed languages.
        shadowOf(activity.downloadListView).populateItems();
        shadowOf(activity.downloadListView).performItemClick(1);
        LanBean fr = null;
        for (int i = 0; i < 400 && (fr == null || fr.state != 5); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            fr = ThemeDatabase.getInstance().findLanguage("fr");
        }

        assertEquals(5, fr.state);
        assertTrue(fr.isUsed);
        assertTrue(AppPrefs.getInstance().getActiveLanguages().contains("fr"));
        assertEquals(2, activity.downloadableLans.size());
        assertEquals(2, activity.selectedLans.size());
        // The pack brought the language's dictionary.
        assertTrue(IMECoreInterface.hasLanguageLib("fr"));
        assertFalse(fr.getIsLexicon());
    }

    /** A dictionary left queued by an earlier run is downloaded once the screen opens again. */
    @Test
    public void aQueuedDictionaryIsDownloadedWhenTheScreenOpens() throws Exception {
        ServerUrls.setBaseUrl(StubServer.shared().baseUrl());
        ThemeDatabase db = ThemeDatabase.getInstance();
        LanBean en = db.findLanguage("en");
        en.setIsLexicon(true);
        en.state = 3;
        db.saveLanguage(en);
        resetLanguageManager();

        Robolectric.buildActivity(SettingLanActivity.class).setup();
        for (int i = 0; i < 400 && (en.state != 5 || en.getIsLexicon()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            en = db.findLanguage("en");
        }

        assertEquals(5, en.state);
        assertFalse(en.getIsLexicon());
    }

    /** A language with no pack to fetch fails at once and does not hold up the next download. */
    @Test
    public void aLanguageWithoutAPackDoesNotHoldUpTheNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(app, FunnyIME.class).flattenToShortString());
        ServerUrls.setBaseUrl(StubServer.shared().baseUrl());
        resetLanguageManager();
        LanBean none = new LanBean();
        none.abbreviation = "xx";
        none.state = 3;
        LanguageManager.getInstance().enqueue(none);

        SettingLanActivity activity = Robolectric.buildActivity(SettingLanActivity.class).setup().get();
        waitForList(activity);
        shadowOf(activity.downloadListView).populateItems();
        shadowOf(activity.downloadListView).performItemClick(1);
        LanBean fr = null;
        for (int i = 0; i < 400 && (fr == null || fr.state != 5); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            fr = ThemeDatabase.getInstance().findLanguage("fr");
        }

        assertEquals(5, fr.state);
    }

    /** Starts the language download queue afresh, as at the program's start. */
    private static void resetLanguageManager() throws Exception {
        java.lang.reflect.Field instance = LanguageManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        LanguageManager.current = null;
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
