/*
 * Puts the device on Wi-Fi with a reset server before each test, stores two local languages,
 * starts the version sync and polls until English reaches version 5. The assertions compare the
 * downloaded file byte for byte with the server's data file. They also check that French, only one
 * version behind, is neither fetched nor bumped. onWifiWithTheServer, language and idle are
 * package-visible, so other tests in this package reuse them.
 */
package com.dalrizo.sdnewew.settings.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.stubserver.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Background lexicon sync: only a server version two or more ahead is fetched, on Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSyncTest {

    @Before
    public void setUp() throws Exception {
        onWifiWithTheServer();
    }

    /** The stand-in server, fresh, and the device on Wi-Fi. */
    static void onWifiWithTheServer() throws Exception {
        StubServer server = StubServer.shared();
        server.reset();
        ServerUrls.setBaseUrl(server.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the Wi-Fi slot and the active network are set, so a lookup by type or by active
        // network sees a connected Wi-Fi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    @Test
    public void lexiconTwoVersionsAheadIsDownloadedIntoLibs() throws Exception {
        // The server holds en 3 and 5, fr 3 (stubs/server/data/increments/words).
        ThemeDatabase db = ThemeDatabase.getInstance();
        // English 3 against the server's 5 is two ahead and gets fetched. French 2 against 3 is
        // only one ahead and must stay.
        db.saveLanguage(language("en", 3, 2));
        db.saveLanguage(language("fr", 2, 1));

        DataManager.syncLanguageVersions();
        File libs = new File(HitapApp.getInstance().appPaths.libsDir);
        File en = new File(libs, "en_US.iw");
        // At most 250 rounds of at least 20 ms each, roughly five seconds, before the assertions
        // run anyway.
        for (int i = 0; i < 250 && db.findLanguage("en").lexiconVersion != 5; i++) {
            idle();
        }

        // The expected bytes are read by a path relative to the working directory, so the test
        // must run from the project root.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/increments/words/en/5.iw").toPath()),
                Files.readAllBytes(en.toPath()));
        assertEquals(5, db.findLanguage("en").lexiconVersion);
        assertFalse(new File(libs, "fr.iw").exists());
        assertEquals(2, db.findLanguage("fr").lexiconVersion);
    }

    /** A local language: source 2 came with the app, 1 was downloaded. */
    static LanBean language(String abbreviation, int lexiconVersion, int source) {
        // Only abbreviation, source, display name and lexicon version are set. The other fields
        // keep LanBean's defaults.
        LanBean bean = new LanBean();
        bean.abbreviation = abbreviation;
        bean.source = source;
        bean.showName = abbreviation;
        bean.lexiconVersion = lexiconVersion;
        return bean;
    }

    static void idle() throws InterruptedException {
        // One waiting step: run what the main looper holds, then give background threads 20 ms.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
