package com.dalrizo.sdnewew.settings.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.settings.download.LanguageManager;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The day's language syncs on Wi-Fi: the lexicon, emoji and INI increments each keep the others'
 * versions in the stored language row. (A class of its own: the download managers are process
 * singletons that keep the folders of the test that made them.)
 */
@RunWith(RobolectricTestRunner.class)
public class IncrementSyncTest {

    @Before
    public void setUp() throws Exception {
        LanguageSyncTest.onWifiWithTheServer();
    }

    /**
     * English's dictionary, still to download as an x86 first start leaves it, then comes from the
     * language screen, which read the row before the increments: its saves keep their versions.
     */
    @Test
    public void theDaysLexiconEmojiAndIniIncrementsLeaveAllThreeVersionsStored() throws Exception {
        // The server holds words 5, faces 4 and INI 2 for English (stubs/server/data/increments).
        ThemeDatabase db = ThemeDatabase.getInstance();
        LanBean row = LanguageSyncTest.language("en", 0, 2);
        row.setIsLexicon(true);
        db.saveLanguage(row);
        LanBean screenRow = db.findLanguage("en");

        // What the keyboard's first opening of the day starts.
        DataManager.syncLanguageVersions();
        DataManager.syncLanguageStates();
        LanBean en = db.findLanguage("en");
        long end = System.currentTimeMillis() + 20000;
        while ((en.lexiconVersion != 5 || en.emojiVersion != 4 || en.iniVersion != 2) && System.currentTimeMillis() < end) {
            LanguageSyncTest.idle();
            en = db.findLanguage("en");
        }

        // The screen's Download of the dictionary, on the row as it read it.
        screenRow.state = LanBean.INQUEUE;
        LanguageManager.getInstance().enqueue(screenRow);
        while ((LanguageManager.current != null || en.getIsLexicon()) && System.currentTimeMillis() < end) {
            LanguageSyncTest.idle();
            en = db.findLanguage("en");
        }

        assertFalse(en.getIsLexicon());
        assertEquals(5, en.lexiconVersion);
        assertEquals(4, en.emojiVersion);
        assertEquals(2, en.iniVersion);
        // The INI package lands in the theme's layout folder itself.
        assertTrue(new File(ThemeEnv.qThemeDir + "layout/config.ini").isFile());
        assertFalse(new File(ThemeEnv.qThemeDir + "layout/layout").exists());
    }
}
