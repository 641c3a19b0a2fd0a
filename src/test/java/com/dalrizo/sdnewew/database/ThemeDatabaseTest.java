/*
 * Exercises ThemeDatabase in two ways under Robolectric. The first test writes rows through
 * saveLanguage and saveTheme, reads them back by abbreviation and themeId, and checks that a
 * second save with the same abbreviation updates the existing row instead of adding one. The
 * second test builds a version 4 database file by hand with the raw SQLite API and closes it. A
 * new ThemeDatabase then opens that same file, so the upgrade has already run when the first query
 * is made.
 */
package com.dalrizo.sdnewew.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The theme database: languages and themes are saved, found by their keys and deleted, and an
 * older database file is upgraded (missing columns added, stored languages moved to DOWNLOADED).
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeDatabaseTest {

    @Test
    public void savesFindsAndDeletesRows() {
        ThemeDatabase db = new ThemeDatabase();
        LanBean fr = new LanBean();
        fr.abbreviation = "fr_test";
        fr.source = LanBean.SOURCE_DOWNLOAD;
        fr.isUsed = true;
        // The id assertion below relies on saveLanguage writing the stored row's id back into fr.
        db.saveLanguage(fr);

        LanBean again = new LanBean();
        again.abbreviation = "fr_test";
        again.source = LanBean.SOURCE_DOWNLOAD;
        again.lexiconVersion = 7;
        // This is a new bean with the same abbreviation and no id, so the keyed save has to merge
        // into the fr_test row; the count of 1 below checks that.
        db.saveLanguage(again);

        LanBean found = db.findLanguage("fr_test");
        assertEquals(fr.id, found.id);
        assertEquals(7, found.lexiconVersion);
        // Counting only fr_test rows, instead of checking the list size, keeps the check
        // independent of any other language rows the database holds.
        int count = 0;
        for (LanBean lan : db.getLanguages()) {
            if ("fr_test".equals(lan.abbreviation)) {
                count++;
            }
        }
        assertEquals(1, count);

        ThemeBean theme = new ThemeBean();
        theme.themeId = "t-1";
        theme.showName = "Blue";
        db.saveTheme(theme);
        assertEquals("Blue", db.findTheme("t-1").showName);
        // deleteTheme reports success as a boolean, and the null from findTheme afterwards shows
        // the row is gone.
        assertTrue(db.deleteTheme(theme));
        assertNull(db.findTheme("t-1"));
    }

    @Test
    public void olderDatabaseIsUpgraded() {
        // This must be the file ThemeDatabase opens, since the version read back from it at the
        // end is expected to be DB_VERSION.
        File file = new File(HitapApp.getInstance().appPaths.filesDir, "funny");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Dropping the table first lets the test run again on a file that was already upgraded.
        old.execSQL("DROP TABLE IF EXISTS Language");
        // The version 4 table: every column of today but iniVersion and nationalFlagUrl.
        old.execSQL("CREATE TABLE Language (id INTEGER PRIMARY KEY AUTOINCREMENT, state INTEGER,"
                + " source INTEGER, lanId TEXT, showName TEXT, abbreviation TEXT, isSelfNoLexicon INTEGER,"
                + " downloadUrl TEXT, x86downloadUrl TEXT, md5 TEXT, msg TEXT, packageByte INTEGER,"
                + " progress INTEGER, max INTEGER, isLexicon INTEGER, isLexiconX86 INTEGER, updateDate INTEGER,"
                + " newEmojiUrl TEXT, newEmojiDescription TEXT, newLexIconUrl TEXT, newLexIconDescription TEXT,"
                + " isUsed INTEGER, emojiVersion INTEGER, lexiconVersion INTEGER, emojiNewVersion INTEGER,"
                + " lexiconNewVersion INTEGER, fullPath TEXT, downloadIncrementSuccess INTEGER,"
                + " downloadFailure INTEGER)");
        // Both rows start with state 0 and differ only in source. After the upgrade the source 2
        // row reads back as DOWNLOADED and the source 3 row as NONE.
        old.execSQL("INSERT INTO Language (abbreviation, source, state) VALUES ('de', 2, 0)");
        old.execSQL("INSERT INTO Language (abbreviation, source, state) VALUES ('xx', 3, 0)");
        // Stamping version 4 marks the file as old for ThemeDatabase. The file is closed so the
        // constructor can open it itself.
        old.setVersion(4);
        old.close();

        ThemeDatabase db = new ThemeDatabase();

        assertEquals(LanBean.DOWNLOADED, db.findLanguage("de").state);
        assertEquals(LanBean.NONE, db.findLanguage("xx").state);
        LanBean de = db.findLanguage("de");
        // iniVersion is missing from the version 4 table, so a value that saves and reads back
        // shows the upgrade added the column.
        de.iniVersion = 3;
        db.saveLanguage(de);
        assertEquals(3, db.findLanguage("de").iniVersion);
        // A separate read-only connection, so the version read here is the one written to the
        // file.
        SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(ThemeDatabase.DB_VERSION, upgraded.getVersion());
        upgraded.close();
    }
}
