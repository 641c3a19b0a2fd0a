/*
 * Exercises IMECoreInterface directly, with no keyboard view. setUp does four things in order: it
 * writes a small word list headed by a version line into libsDir, creates an empty libldb_en_US.so
 * there, sets the current language to "en", and starts a fresh engine on that list. tearDown
 * releases the engine. getCandidates takes the text with the cursor at its end, fills the list,
 * and returns the index where the word being completed starts.
 */
package com.dalrizo.sdnewew.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.settings.AppPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine as the candidate bar queries it: dictionary, learned words, contacts. */
@RunWith(RobolectricTestRunner.class)
public class IMECoreInterfaceTest {
    private HitapApp app;
    private String dictionary;
    private IMECoreInterface core;

    @Before
    public void setUp() throws IOException {
        app = HitapApp.getInstance();
        dictionary = app.appPaths.libsDir + "/words_en.txt";
        FileOutputStream out = new FileOutputStream(dictionary);
        // Words with counts, so the candidate test expects help (900), then hello (500), then
        // helicopter (100). The 7 on the first line is what getLanLibVersion reports for en_US
        // afterwards.
        out.write("#version 7\nhe 2000\nhello 500\nhelp 900\nhelicopter 100\nworld 300\n".getBytes("UTF-8"));
        out.close();
        // the installed library that getCandidates looks for (on ARM the first start extracts the
        // shipped one, in the background)
        new File(app.appPaths.libsDir, "libldb_en_US.so").createNewFile();
        // The French test changes this to a language whose library file does not exist.
        app.inputState.currentLanguage.set("en");
        core = startEngine();
    }

    @After
    public void tearDown() {
        IMECoreInterface.release();
    }

    private IMECoreInterface startEngine() {
        // Releasing first makes getInstance below build a new engine. This is how the learned-word
        // test gets a new kernel.
        IMECoreInterface.release();
        IMECoreInterface engine = IMECoreInterface.getInstance(app);
        assertTrue(engine.setInputMethod("en_US", new String[] {dictionary}));
        return engine;
    }

    private List<String> candidates(String text, int expectedStart) {
        List<String> list = new ArrayList<String>();
        // "say Hel" returns 4, where Hel starts. "say hel " returns 8, its full length, since the
        // trailing space leaves no word in progress.
        assertEquals(expectedStart, core.getCandidates(text, text.length(), 0, 0, list));
        return list;
    }

    @Test
    public void offersTypedWordThenPrefixMatchesByFrequency() {
        // The typed text comes first as typed, then the prefix matches by falling count, each
        // taking the typed word's capital: Help 900, Hello 500, Helicopter 100.
        assertEquals(Arrays.asList("Hel", "Help", "Hello", "Helicopter"), candidates("say Hel", 4));
        assertTrue(candidates("say hel ", 8).isEmpty());
        assertEquals("7", AppPrefs.getLanLibVersion("en_US"));
    }

    @Test
    public void confirmedWordIsOfferedAfterANewKernel() {
        core.nativeConfirmWord("helium");
        core = startEngine();
        // The confirmed word outlives the release and the new engine, and it comes right after the
        // typed word, ahead of the dictionary words.
        assertEquals(Arrays.asList("hel", "helium", "help", "hello", "helicopter"), candidates("hel", 0));
    }

    @Test
    public void importedContactIsFlaggedAndGivesPhonesAndEmail() {
        Contact contact = new Contact();
        contact.id = 4;
        contact.name = "Helen Park";
        contact.phone = "555 0100";
        contact.secondPhone = "555 0199";
        contact.email = "helen@example.org";
        core.importContacts(new Contact[] {contact}, 1);

        // Index 1 is the first candidate after the typed word. The flag checks below mark that
        // index alone as a contact.
        assertEquals("Helen Park", candidates("call Hel", 5).get(1));
        assertFalse(core.isFlagged(0));
        assertTrue(core.isFlagged(1));
        assertFalse(core.isFlagged(2));
        List<String> details = new ArrayList<String>();
        // Index 1 gives the contact's details as "kind:value" strings. Index 2 is not a contact
        // and gives false.
        assertTrue(core.getContactSuggestions(1, details));
        assertEquals(Arrays.asList("phone:555 0100", "phone2:555 0199", "email:helen@example.org"), details);
        assertFalse(core.getContactSuggestions(2, details));
    }

    @Test
    public void languageWithoutItsLibraryGetsNoCandidates() {
        app.inputState.currentLanguage.set("fr");
        // Only the English library file exists, so French gets no candidates, though 4 is still
        // returned as the word's start.
        assertTrue(candidates("bonj", 4).isEmpty());
    }
}
