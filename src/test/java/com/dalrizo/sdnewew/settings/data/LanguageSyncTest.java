package com.dalrizo.sdnewew.settings.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Background lexicon sync: only a server version two or more ahead is fetched, on Wi-Fi; the day's
 * lexicon, emoji and INI increments each keep the others' versions.
 */
@RunWith(RobolectricTestRunner.class)
// The download managers are process singletons that keep the folders of the test that made them:
// the test that reads the downloaded file goes first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LanguageSyncTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        server.reset();
        ServerUrls.setBaseUrl(server.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    @Test
    public void lexiconTwoVersionsAheadIsDownloadedIntoLibs() throws Exception {
        // The server holds en 3 and 5, fr 3 (stubs/server/data/increments/words).
        ThemeDatabase db = ThemeDatabase.getInstance();
        db.saveLanguage(language("en", 3, 2));
        db.saveLanguage(language("fr", 2, 1));

        DataManager.syncLanguageVersions();
        File libs = new File(HitapApp.getInstance().appPaths.libsDir);
        File en = new File(libs, "en_US.iw");
        for (int i = 0; i < 250 && db.findLanguage("en").lexiconVersion != 5; i++) {
            idle();
        }

        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/increments/words/en/5.iw").toPath()),
                Files.readAllBytes(en.toPath()));
        assertEquals(5, db.findLanguage("en").lexiconVersion);
        assertFalse(new File(libs, "fr.iw").exists());
        assertEquals(2, db.findLanguage("fr").lexiconVersion);
    }

    @Test
    public void theDaysLexiconEmojiAndIniIncrementsLeaveAllThreeVersionsStored() throws Exception {
        // The server holds words 5, faces 4 and INI 2 for English (stubs/server/data/increments).
        ThemeDatabase db = ThemeDatabase.getInstance();
        db.saveLanguage(language("en", 0, 2));

        // What the keyboard's first opening of the day starts.
        DataManager.syncLanguageVersions();
        DataManager.syncLanguageStates();
        LanBean en = db.findLanguage("en");
        for (int i = 0; i < 250 && (en.lexiconVersion != 5 || en.emojiVersion != 4 || en.iniVersion != 2); i++) {
            idle();
            en = db.findLanguage("en");
        }

        assertEquals(5, en.lexiconVersion);
        assertEquals(4, en.emojiVersion);
        assertEquals(2, en.iniVersion);
        // The INI package lands in the theme's layout folder itself.
        assertTrue(new File(ThemeEnv.qThemeDir + "layout/config.ini").isFile());
        assertFalse(new File(ThemeEnv.qThemeDir + "layout/layout").exists());
    }

    /** A local language: source 2 came with the app, 1 was downloaded. */
    private static LanBean language(String abbreviation, int lexiconVersion, int source) {
        LanBean bean = new LanBean();
        bean.abbreviation = abbreviation;
        bean.source = source;
        bean.showName = abbreviation;
        bean.lexiconVersion = lexiconVersion;
        return bean;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
