/*
 * Drives the FunnyIME service through ImeHarness, which starts it on an activity's field and feeds
 * touches to the keyboard and candidate bar views. Assertions read the field's text, the candidate
 * state and the input mode. The language tests first download a pack: they tap its row on
 * SettingLanActivity, served by the shared StubServer, and wait until its database row reads
 * DOWNLOADED. They then make it active next to English and tap the language key. Tests that change
 * shared settings, engine contacts or the CPU flag put them back in finally blocks. forget deletes
 * a language row, so the next download fetches the pack again.
 */
package com.dalrizo.sdnewew.imecontrol;

import android.graphics.Bitmap;
import android.content.ComponentName;
import android.provider.Settings;
import android.text.InputType;
import android.widget.ListView;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.engine.Contact;
import com.dalrizo.sdnewew.keyboard.ContactCandidateView;
import com.dalrizo.sdnewew.keyboard.Key2;
import com.dalrizo.sdnewew.keyboard.KeyboardViewManager;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ui.SettingLanActivity;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.stubserver.StubServer;
import com.dalrizo.sdnewew.ui.candidate.CandidateViewContainer;
import com.dalrizo.sdnewew.util2.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.text.Normalizer;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The input method started on a field of an activity: its keyboard and candidate bar, and typing
 * through touches on the keyboard view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunnyIMETest
{
    @Test
    public void startsWithTheThemesKeyboardAndCandidateBar()
    {
        ImeHarness h = new ImeHarness();
        // inputMode.first names the current layout file; the keyboard starts on qwerty.ini.
        assertEquals("qwerty.ini", String.valueOf(h.ime.inputMode.first));
        assertNotNull(h.key("q"));
        // -5 is the code these tests use for the delete key.
        assertNotNull(h.keyWithCode(-5));
        CandidateViewContainer bar = (CandidateViewContainer) h.candidatesView;
        assertNotNull(bar.scrollCandidateWord);
        assertNotNull(bar.functionScrollView);
        assertNotNull(bar.candidateLayoutA);
        // A positive height means the input view has been laid out.
        assertTrue(h.inputView.getHeight() > 0);
        // More than two colours in the sampled drawing shows keys and labels were painted, not
        // just a flat fill.
        assertTrue(colors(ImeHarness.draw(h.keyboard)) > 2);
    }

    @Test
    public void typedWordIsInTheFieldWithCandidates()
    {
        ImeHarness h = new ImeHarness();
        h.type("h", "e", "l", "l", "o");
        assertEquals("hello", h.text());
        assertTrue(h.ime.candidateState.items.contains("hello"));
        // The scrolling candidate bar has settled after the last update.
        assertTrue(h.ime.scrollCandidateView.isIdle());
    }

    /**
     * An x86 device's first start leaves the English lexicon out; the keyboard's offer downloads it
     * (the harness takes the offer as a user does) and typing then gives candidates.
     */
    @Test
    public void onX86TheOfferedDownloadBringsEnglishAndTypingGivesCandidates() throws Exception
    {
        ImeHarness.waitFor(new ImeHarness.ThemeInstalled());
        boolean arm = DeviceUtils.isArmCpu;
        // Treats the device as x86, so the English lexicon is fetched from the x86 path checked
        // below.
        DeviceUtils.isArmCpu = false;
        try
        {
            // Without the library file English has no candidates until the download puts it back.
            new File(HitapApp.getInstance().appPaths.libsDir, "libldb_en_US.so").delete();
            // Clears earlier requests so the lexicon request checked below comes from this start.
            StubServer.shared().reset();

            ImeHarness h = new ImeHarness();
            h.type("h", "e", "l");

            // The list holds method and path, so this matches the x86 lexicon request exactly.
            assertTrue(StubServer.shared().requests().contains("GET language/lexicon/en/x86"));
            assertTrue(h.ime.candidateState.items.toString(), h.ime.candidateState.items.contains("help"));
        }
        finally
        {
            // The CPU is read once a process: the other tests keep the host's.
            DeviceUtils.isArmCpu = arm;
        }
    }

    /**
     * Vietnamese, downloaded from the language screen and reached with the language key, composes Telex
     * keys; tapped faster than the words are composed, Space follows the word and a new word starts.
     */
    @Test
    public void vietnameseFromItsDownloadedPackTurnsTelexIntoLetters() throws Exception
    {
        ImeHarness h = new ImeHarness();
        downloadAndSwitchTo(h, "vi");
        // Lays the views out again so the new language's keys have positions for the taps.
        h.layout();

        // Space sits between the Telex keys of the first word and the v that starts the next one.
        h.tapAtOnce(h.key("t"), h.key("i"), h.key("e"), h.key("e"), h.key("n"), h.key("g"), h.key("s"),
                h.keyWithCode(32), h.key("v"));

        // The tone mark stays as the engine's normalizer places it (it shows the same).
        assertEquals("ti\u1ebfng v", Normalizer.normalize(h.text(), Normalizer.Form.NFC));
    }

    /** Vietnamese typed before other text: the word is composed in front of it, the cursor after the word. */
    @Test
    public void vietnameseTypedBeforeTheTextComposesInFrontOfIt() throws Exception
    {
        // Removed first, so this test downloads the pack itself whatever ran before.
        forget("vi");
        ImeHarness h = new ImeHarness();
        try
        {
            downloadAndSwitchTo(h, "vi");
            h.layout();
            // "X" is placed with the cursor at 0, so the word has to be composed in front of it.
            h.editText.setText("X");
            h.editText.setSelection(0);

            h.type("t", "i", "n");

            assertEquals("tinX", h.text());
            // The cursor sits after "tin" and before X.
            assertEquals(3, h.editText.getSelectionStart());
        }
        finally
        {
            forget("vi");
        }
    }

    /** The French pack brings its dictionary: French typing offers its words. */
    @Test
    public void frenchPackBringsItsDictionaryForTyping() throws Exception
    {
        ImeHarness h = new ImeHarness();
        downloadAndSwitchTo(h, "fr");
        // The pack put the French library into libsDir.
        assertTrue(new File(HitapApp.getInstance().appPaths.libsDir, "libldb_fr.so").isFile());

        h.type("b", "o", "n", "j");

        assertTrue(h.ime.candidateState.items.toString(), h.ime.candidateState.items.contains("bonjour"));
    }

    /**
     * Hindi from its pack types Devanagari; its language key held down offers the Hindi modes.
     * QWERTY types on the Latin letters, each key putting the engine's Devanagari word for them in
     * the field; Hindi brings back the Devanagari keys and their candidates.
     */
    @Test
    public void hindiLanguageKeyHeldOpensTheHindiModes() throws Exception
    {
        ImeHarness h = new ImeHarness();
        downloadAndSwitchTo(h, "hi");
        // On the Devanagari keys one key puts one character straight into the field.
        h.type("\u0915");
        assertEquals("\u0915", h.text());
        // The input view is added to the activity's content before the mode popup is opened from
        // its language key.
        h.activity.addContentView(h.inputView, new android.view.ViewGroup.LayoutParams(-1, -2));
        h.layout();

        pickHindiMode(h, R.id.rl_hindi_qwert);
        // Mode 1 is the QWERTY row just picked, and the popup has closed after the pick.
        assertEquals(1, HitapApp.getInstance().inputState.hindiKeyboardMode.get());
        assertTrue(!h.ime.switchHindiPopup.isShowing());
        h.tap(h.keyWithCode(32));
        h.type("n", "a", "m", "a", "s", "t", "e");
        // The first character, a space, then the engine's Devanagari word for the Latin keys
        // typed.
        assertEquals("\u0915 \u0928\u092E\u0938\u094D\u0924\u0947", h.text());
        float[] at = h.candidateCenter(0);
        // Picking candidate 0 commits it, and the next keys give a second word after a space.
        h.touchBar(at[0], at[1]);
        h.type("d", "h", "a", "n");
        assertEquals("\u0915 \u0928\u092E\u0938\u094D\u0924\u0947 \u0927\u0928\u094D\u092F\u0935\u093E\u0926", h.text());

        pickHindiMode(h, R.id.rl_hindi);
        // Back on the Devanagari keys, two typed characters are enough to offer the whole word.
        h.tap(h.keyWithCode(32));
        h.type("\u0928", "\u092E");
        assertTrue(h.ime.candidateState.items.toString(),
                h.ime.candidateState.items.contains("\u0928\u092E\u0938\u094D\u0924\u0947"));
    }

    /** Hindi QWERTY typed inside the text: each word lands before the text that follows, which stays. */
    @Test
    public void hindiQwertyInsideTheTextKeepsTheTextAround() throws Exception
    {
        forget("hi");
        ImeHarness h = new ImeHarness();
        try
        {
            downloadAndSwitchTo(h, "hi");
            h.activity.addContentView(h.inputView, new android.view.ViewGroup.LayoutParams(-1, -2));
            h.layout();
            pickHindiMode(h, R.id.rl_hindi_qwert);
            h.editText.setText("ab X");
            // The cursor is placed at 3, after "ab " and before X.
            h.editText.setSelection(3);

            h.type("n", "a");
            // Two Latin keys already give the full word. The cursor is at 9: the 3 characters of
            // "ab " plus the word's 6, still in front of X.
            assertEquals("ab \u0928\u092E\u0938\u094D\u0924\u0947X", h.text());
            assertEquals(9, h.editText.getSelectionStart());
            // A tap on delete leaves both the text and the cursor as they were.
            h.tap(h.keyWithCode(-5));
            assertEquals("ab \u0928\u092E\u0938\u094D\u0924\u0947X", h.text());
            assertEquals(9, h.editText.getSelectionStart());
            // A fling left on delete takes the word away; the next word deletes nothing before it.
            h.fling(h.keyWithCode(-5), -90);
            assertEquals("ab X", h.text());
            h.type("h");
            // The new word goes after "ab " and still in front of X.
            assertEquals("ab \u0939\u0948X", h.text());
        }
        finally
        {
            // The other Hindi test downloads the pack again and starts on the Devanagari keys.
            HitapApp.getInstance().inputState.hindiKeyboardMode.set(0);
            forget("hi");
        }
    }

    /** Forgets a downloaded language: the next download of it fetches its pack again. */
    private static void forget(String abbreviation)
    {
        // Null when the language was never saved, in which case there is nothing to delete.
        LanBean lan = ThemeDatabase.getInstance().findLanguage(abbreviation);
        if (lan != null)
        {
            ThemeDatabase.getInstance().deleteLanguage(lan);
        }
    }

    /** Holds the language key down and taps this row of the Hindi modes. */
    private static void pickHindiMode(ImeHarness h, int row) throws Exception
    {
        // -29 is the language key's code in these tests.
        Key2 lang = h.keyWithCode(-29);
        h.press(lang);
        // 600 ms of held time pass before the release, which these tests use for a long press.
        h.idleFor(600);
        h.idle();
        h.release(lang);
        assertEquals("hi", h.ime.inputMode.language);
        assertTrue(h.ime.switchHindiPopup.isShowing());
        // The popup window is a private field of SwitchHindiPopup, read by reflection to reach its
        // rows.
        android.widget.PopupWindow popup = (android.widget.PopupWindow) ImeHarness.field(
                com.dalrizo.sdnewew.settings.ui.SwitchHindiPopup.class, "popupWindow").get(h.ime.switchHindiPopup);
        // A click on the row's view picks that mode; the layout afterwards places the new keys.
        popup.getContentView().findViewById(row).performClick();
        h.layout();
    }

    /**
     * A tap on the language's row of the language screen downloads its pack; then the language key
     * brings it to the keyboard. English and it alone are active (the settings outlive a test in
     * this JVM).
     */
    private static void downloadAndSwitchTo(ImeHarness h, String abbreviation) throws Exception
    {
        // Points the downloads at the stub server before the screen asks for its list.
        ServerUrls.setBaseUrl(StubServer.shared().baseUrl());
        // The language screen acts only for the input method in use.
        Settings.Secure.putString(h.activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(h.activity, FunnyIME.class).flattenToShortString());
        // Built and set up like a started activity; its list fills as the language data arrives.
        SettingLanActivity screen = Robolectric.buildActivity(SettingLanActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.download_languages);
        // A probe bean with only the abbreviation set; the search below matches through
        // LanBean.equals on this bean.
        LanBean language = new LanBean();
        language.abbreviation = abbreviation;
        int row = -1;
        // Up to 400 idle passes for the row to appear; row stays -1 if it never does.
        for (int i = 0; i < 400 && row < 0; i++)
        {
            h.idle();
            for (int p = 0; p < list.getAdapter().getCount(); p++)
            {
                if (language.equals(list.getAdapter().getItem(p)))
                {
                    row = p;
                }
            }
        }
        // Creates the list's child views so the item click below has a view to act on.
        Shadows.shadowOf(list).populateItems();
        Shadows.shadowOf(list).performItemClick(row);
        // Waits until the language's row reads DOWNLOADED.
        ImeHarness.waitFor(new LanguageInstalled(abbreviation));
        // Active languages as a comma list, English first and then this one, so one tap on the
        // language key moves to it.
        AppPrefs.editor.putString(h.activity.getString(R.string.pref_activelanguage), "en," + abbreviation).commit();
        h.tap(h.keyWithCode(-29));
        assertEquals(abbreviation, h.ime.inputMode.language);
    }

    /** The language's pack is in place. */
    static final class LanguageInstalled implements Callable<Boolean>
    {
        private final String abbreviation;

        LanguageInstalled(String abbreviation)
        {
            this.abbreviation = abbreviation;
        }

        @Override
        public Boolean call()
        {
            LanBean lan = ThemeDatabase.getInstance().findLanguage(abbreviation);
            // A row alone is not enough; it must also be in the DOWNLOADED state.
            return lan != null && lan.state == LanBean.DOWNLOADED;
        }
    }

    @Test
    public void pickingTheSecondCandidateReplacesTheWord() throws Exception
    {
        ImeHarness h = new ImeHarness();
        h.type("h", "e", "l");
        // Read before the touch, since the pick empties the bar.
        String second = String.valueOf(h.ime.candidateState.get(1));
        float[] at = h.candidateCenter(1);
        h.touchBar(at[0], at[1]);
        // The picked word replaces "hel", followed by a space.
        assertEquals(second + " ", h.text());
        assertEquals(0, h.ime.candidateState.size());
    }

    @Test
    public void deleteRemovesACharacterAndRepeatsWhileHeld()
    {
        ImeHarness h = new ImeHarness();
        h.type("h", "e", "l", "l", "o", "h", "e", "l", "l", "o");
        Key2 delete = h.keyWithCode(-5);
        h.tap(delete);
        assertEquals("hellohell", h.text());
        h.press(delete);
        // The held time is sized for at least three more deletions after the tap's one, which the
        // length check below requires.
        h.idleFor(200 + 3 * 20);
        h.idle();
        h.release(delete);
        assertTrue(h.text(), h.text().length() <= "hellohell".length() - 3);
    }

    @Test
    public void flingLeftOnDeleteDeletesTheWord()
    {
        ImeHarness h = new ImeHarness();
        h.type("h", "i");
        h.tap(h.keyWithCode(32));
        h.type("y", "o", "u");
        // A fling left on delete removes "you" and keeps the space before it.
        h.fling(h.keyWithCode(-5), -90);
        assertEquals("hi ", h.text());
    }

    @Test
    public void shiftTypesOneCapitalAndDoubleTapLocksCapitals()
    {
        ImeHarness h = new ImeHarness();
        Key2 shift = h.keyWithCode(-1);
        // One tap: only the next letter comes out capital.
        h.tap(shift);
        h.type("h", "i");
        assertEquals("Hi", h.text());
        h.tap(shift);
        // Two taps in a row lock capitals for every letter after.
        h.tap(shift);
        h.type("o", "k");
        assertEquals("HiOK", h.text());
    }

    @Test
    public void fieldAskingForCapitalsStartsShifted()
    {
        // The field's input type asks for sentence capitals, so the first letter is capital
        // without shift.
        ImeHarness h = new ImeHarness(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        h.type("o", "k");
        assertEquals("Ok", h.text());
    }

    @Test
    public void doubleSpaceEndsTheSentence()
    {
        // Turns on the setting the double-space full stop depends on.
        AppPrefs.setFPoint(true);
        ImeHarness h = new ImeHarness();
        h.type("h", "i");
        Key2 space = h.keyWithCode(32);
        h.tap(space);
        h.tap(space);
        // The second space becomes a full stop followed by a space.
        assertEquals("hi. ", h.text());
    }

    @Test
    public void longPressOnAKeyWithAlternatesCommitsTheAlternate()
    {
        ImeHarness h = new ImeHarness();
        Key2 e = h.key("e");
        h.press(e);
        h.idleFor(600);
        h.idle();
        h.release(e);
        // In this layout the long-press alternate of e is 3.
        assertEquals("3", h.text());
    }

    @Test
    public void digitAndSymbolLayoutsTypeTheirKeys()
    {
        ImeHarness h = new ImeHarness();
        // The key labelled 123 switches to 12.ini; #+= and ABC switch on below, and the field
        // keeps every character typed across the switches.
        h.tap(h.key("123"));
        assertEquals("12.ini", String.valueOf(h.ime.inputMode.first));
        h.type("1", "2");
        h.tap(h.key("#+="));
        assertEquals("symbols.ini", String.valueOf(h.ime.inputMode.first));
        h.type("[");
        h.tap(h.key("ABC"));
        assertEquals("qwerty.ini", String.valueOf(h.ime.inputMode.first));
        assertEquals("12[", h.text());
    }

    @Test
    public void digitAfterAWordClearsTheBar()
    {
        ImeHarness h = new ImeHarness();
        h.type("a", "b");
        h.tap(h.key("123"));
        h.type("4");
        assertEquals("ab4", h.text());
        // A digit after letters ends the word and leaves the bar empty.
        assertEquals(0, h.ime.candidateState.size());
    }

    @Test
    public void languageKeySwitchesBetweenTheActiveLanguagesAndTypesNothing() throws Exception
    {
        ImeHarness h = new ImeHarness();
        downloadAndSwitchTo(h, "fr");
        // The French layout's first key is a; after the switch back, English's is q.
        assertEquals("a", String.valueOf(h.keyboard.getKeyboard().keys.get(0).label));
        // The language key's label shows the current language.
        assertEquals("FR", String.valueOf(h.keyWithCode(-29).label));
        h.tap(h.keyWithCode(-29));
        assertEquals("en", h.ime.inputMode.language);
        assertEquals("q", String.valueOf(h.keyboard.getKeyboard().keys.get(0).label));
        // Switching changes the layout but puts nothing in the field.
        assertEquals("", h.text());
    }

    @Test
    public void wordEndedBySpaceIsOfferedLater()
    {
        ImeHarness h = new ImeHarness();
        // A made-up word outside the dictionary; once ended by space it is learned and offered for
        // the prefix qui.
        h.type("q", "u", "i", "x", "z");
        h.tap(h.keyWithCode(32));
        h.type("q", "u", "i");
        assertTrue(h.ime.candidateState.items.toString(), h.ime.candidateState.items.contains("quixz"));
    }

    @Test
    public void pickedContactOffersItsPhoneWhichIsInserted() throws Exception
    {
        ImeHarness h = new ImeHarness();
        Contact contact = new Contact();
        contact.id = 7;
        contact.name = "Helena Quist";
        contact.phone = "555 0100";
        contact.email = "helena@example.org";
        h.ime.coreInterface.importContacts(new Contact[]{contact}, 1);
        try
        {
            h.type("h", "e", "l");
            // Looks up where the contact sits among the candidates so the touch hits it.
            float[] at = h.candidateCenter(h.ime.candidateState.items.indexOf("Helena Quist"));
            h.touchBar(at[0], at[1]);
            // Touching a contact leaves the typed text as it was and opens a popup instead.
            assertEquals("hel", h.text());
            CandidateViewContainer.popupWindow.getContentView().performClick();
            h.idle();
            // After the popup is clicked, the contact details view is attached, as its parent
            // shows.
            ContactCandidateView details = KeyboardViewManager.getInstance(h.ime, h.ime.keyboardView).keyboardView;
            assertNotNull(details.getParent());
            details.findViewById(com.dalrizo.sdnewew.R.id.ll_insert).performClick();
            h.idle();
            // Insert puts the first detail, the phone in its kind:value form, into the field.
            assertEquals("phone:555 0100", h.text());
        }
        finally
        {
            // The engine's contacts outlive a test in this JVM.
            h.ime.coreInterface.nativeEmptyContacts();
        }
    }

    @Test
    public void autoCapitalAfterASentenceEndFollowsTheSetting()
    {
        ImeHarness h = new ImeHarness();
        // After a full stop and a space, auto capitalization turns ok into Ok.
        h.type("h", "i", ".");
        h.tap(h.keyWithCode(32));
        h.type("o", "k");
        assertEquals("hi. Ok", h.text());
        // With auto capitalization off, the next sentence starts in lower case.
        HitapApp.getInstance().inputState.autoCapitalize.set(false);
        try
        {
            h.type(".");
            h.tap(h.keyWithCode(32));
            h.type("o", "k");
            assertEquals("hi. Ok. ok", h.text());
        }
        finally
        {
            // The settings outlive a test in this JVM.
            HitapApp.getInstance().inputState.autoCapitalize.set(true);
        }
    }

    @Test
    public void sentenceEndFromThe12LayoutGivesACapitalBackOnLetters()
    {
        // Set here so the result does not depend on a setting left by another test.
        HitapApp.getInstance().inputState.autoCapitalize.set(true);
        ImeHarness h = new ImeHarness();
        // "123" switches to the 12 layout for "!", and ABC brings back the letters, where the
        // first letter after the sentence end is capital.
        h.type("w", "e", "123", "!");
        h.tap(h.keyWithCode(32));
        h.type("ABC", "g", "o");
        assertEquals("we! Go", h.text());
    }

    @Test
    public void predictionOffOffersOnlyTheTypedWord()
    {
        ImeHarness h = new ImeHarness();
        // The prediction key for the current language only.
        String key = h.activity.getString(R.string.pref_forecasting_lan, h.ime.inputMode.language);
        AppPrefs.putBoolean(key, false, true);
        try
        {
            h.type("h", "e", "l");
            // Only the typed word is left.
            assertEquals("[hel]", h.ime.candidateState.items.toString());
        }
        finally
        {
            // The settings outlive a test in this JVM.
            AppPrefs.putBoolean(key, true, true);
        }
    }

    /** Auto correct, once the keyboard is loaded with it on, offers the words one edit away. */
    @Test
    public void autoCorrectOffersTheWordsOneEditAway()
    {
        ImeHarness h = new ImeHarness();
        h.type("t", "h", "w");
        // With auto correct off, the word one edit away is not offered.
        assertTrue(h.ime.candidateState.items.toString(), !h.ime.candidateState.items.contains("the"));
        h.tap(h.keyWithCode(32));
        // The setting changes after the keyboard is loaded, so a layout switch follows to reload
        // it.
        AppPrefs.setCapacityError(true);
        try
        {
            // Going to 123 and back loads the letters keyboard again with auto correct on.
            h.tap(h.key("123"));
            h.tap(h.key("ABC"));
            h.type("t", "h", "w");
            assertTrue(h.ime.candidateState.items.toString(), h.ime.candidateState.items.contains("the"));
        }
        finally
        {
            // The settings outlive a test in this JVM.
            AppPrefs.setCapacityError(false);
        }
    }

    @Test
    public void autoPairTypesBothBracketsWithTheCursorInside()
    {
        HitapApp.getInstance().inputState.autoSymbolPair.set(true);
        try
        {
            ImeHarness h = new ImeHarness();
            h.tap(h.key("123"));
            h.type("(");
            assertEquals("()", h.text());
            // The cursor sits at 1, between the brackets.
            assertEquals(1, h.editText.getSelectionStart());
        }
        finally
        {
            // The settings outlive a test in this JVM.
            HitapApp.getInstance().inputState.autoSymbolPair.set(false);
        }
    }

    @Test
    public void hideButtonHidesTheKeyboard() throws Exception
    {
        ImeHarness h = new ImeHarness();
        // The harness adds an entry to this list for each hide request.
        java.util.List<Integer> hides = h.hideRequests();
        Object hide = h.ime.candidateView.candidateLayoutA;
        // The bar is drawn before its hide button's bounds are read.
        ImeHarness.draw(h.candidatesView);
        // left, right, top and bottom are fields declared on ScrollableView, read by reflection
        // from the hide button.
        Class<?> bounds = com.dalrizo.sdnewew.keyboard.layers.ScrollableView.class;
        int left = ImeHarness.field(bounds, "left").getInt(hide);
        int right = ImeHarness.field(bounds, "right").getInt(hide);
        int top = ImeHarness.field(bounds, "top").getInt(hide);
        int bottom = ImeHarness.field(bounds, "bottom").getInt(hide);
        assertTrue(right - left > 0);
        // Touches the middle of the button's bounds.
        h.touchBar((left + right) / 2f, (top + bottom) / 2f);
        assertEquals(1, hides.size());
    }

    /**
     * Counts the distinct colours on a grid of every fourth row and column; the start test needs
     * more than two.
     */
    private static int colors(Bitmap b)
    {
        Set<Integer> seen = new HashSet<Integer>();
        for (int y = 0; y < b.getHeight(); y += 4)
        {
            for (int x = 0; x < b.getWidth(); x += 4)
            {
                seen.add(b.getPixel(x, y));
            }
        }
        return seen.size();
    }
}
