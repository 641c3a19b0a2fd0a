/*
 * Starts the input method through ImeHarness against the shared StubServer and counts the requests
 * the server receives by path. With an English language row saved, the first opening should send
 * one words-increment, one config and one cloud-support request within 10 s. A further
 * onStartInputView on the same day must not send another words-increment.
 */
package com.dalrizo.sdnewew.imecontrol;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;

import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.stubserver.StubServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The keyboard's first opening of the day starts the language syncs and the cloud search check;
 * opening it again the same day starts none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyTasksTest {

    @Test
    public void firstOpeningOfTheDayStartsTheLanguageSyncs() throws Exception {
        StubServer server = StubServer.shared();
        // The server is shared by tests, so it is reset to make the counts below start from this
        // test.
        server.reset();
        ServerUrls.setBaseUrl(server.baseUrl());
        LanBean en = new LanBean();
        en.abbreviation = "en";
        en.source = 2;
        en.showName = "English";
        // Saved before the harness starts, so the day's syncs find an English row.
        ThemeDatabase.getInstance().saveLanguage(en);

        ImeHarness harness = new ImeHarness();
        long end = System.currentTimeMillis() + 10000;
        // The syncs and the cloud search check go out on their own threads: wait for all three.
        while ((count(server, "language/cloud_support/en_US") == 0
                || count(server, "language/words_increment?") == 0
                || count(server, "language/config?") == 0) && System.currentTimeMillis() < end) {
            // Idling lets main-thread work run while the loop polls the server.
            harness.idle();
            Thread.sleep(20);
        }
        // Each path is counted exactly once: the first opening starts each task a single time.
        assertEquals(1, count(server, "language/words_increment?"));
        assertEquals(1, count(server, "language/config?"));
        assertEquals(1, count(server, "language/cloud_support/en_US"));

        // A second start of the input view on the same day.
        harness.ime.onStartInputView(new EditorInfo(), false);
        harness.idle();
        assertEquals(1, count(server, "language/words_increment?"));
    }

    private static int count(StubServer server, String path) {
        int n = 0;
        List<String> requests = server.requests();
        for (String request : requests) {
            // Requests are recorded as a method, a space and the path, so the leading space
            // anchors the match at the start of the path.
            if (request.contains(" " + path)) {
                n++;
            }
        }
        return n;
    }
}
