package com.dalrizo.sdnewew.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.dalrizo.sdnewew.ui.ThemeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reads a layout INI written the way the theme files are, through the readers the keyboard uses
 * (ThemeUtils, CommaTokenizer, IniFile.getSection).
 */
public class IniFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsSectionsKeysListsAndNumbers() throws Exception {
        File f = tmp.newFile("qwerty.ini");
        FileOutputStream out = new FileOutputStream(f);
        out.write(("\uFEFF; English letters\r\n[Keyboard]\r\nW=0.1\r\nROWS=Row1, Row2\r\n"
                + "BG_COLOR=0xFFFF0000\r\nIS_NEED_AUTO_CAPS=1\r\nTOUCH_MODE = 2 \r\nBG_IMAGE=\r\n\r\n"
                + "[Row1]\r\nKEYS=q,,w\r\nPADDINGS=0.1,0.2,0.9,0.8\r\nMARGINS=5,5,10,10\r\n"
                + "VOWEL=no\r\nKEYBOARD=a=b\r\n[Key_Voices]\r\n"
                + "V_VOICE_DEFAULT=key.mp3\r\nV_VOICE_toolbar=tool.mp3\r\n").getBytes("UTF-8"));
        out.close();
        IniFile ini = IniParser.parse(f.getPath());

        // numbers: fractions of a scale, hex colours, integers; absent keys keep the default
        assertEquals(72, ThemeUtils.getScaledInt(ini, "Keyboard", "W", 720, -1));
        assertEquals(-1, ThemeUtils.getScaledInt(ini, "Keyboard", "H", 720, -1));
        assertEquals(0xFFFF0000, ThemeUtils.getColorValue(ini, "Keyboard", "BG_COLOR", 0));
        assertEquals(2, ThemeUtils.getInteger(ini, "Keyboard", "TOUCH_MODE", 0));
        assertEquals(7, ThemeUtils.getInteger(ini, "Nowhere", "TOUCH_MODE", 7));
        assertNull(ini.getDouble("Keyboard", "ROWS"));

        // strings and flags: an empty value counts as absent, "=" after the first is kept
        assertEquals("none", ThemeUtils.getString(ini, "Keyboard", "BG_IMAGE", "none"));
        assertEquals("a=b", ThemeUtils.getString(ini, "Row1", "KEYBOARD", null));
        assertTrue(ThemeUtils.getBoolean(ini, "Keyboard", "IS_NEED_AUTO_CAPS", false));
        assertFalse(ThemeUtils.getBoolean(ini, "Row1", "VOWEL", true));
        assertTrue(ThemeUtils.getBoolean(ini, "Row1", "CONSONANT", true));

        // comma lists: fractions or pixels, fields trimmed, empty fields kept
        assertEquals(new Rect(20, 20, 180, 80), ThemeUtils.getRect(ini, "Row1", "PADDINGS", 200, 100, null));
        assertEquals(new Rect(5, 5, 10, 10), ThemeUtils.getRect(ini, "Row1", "MARGINS", 200, null));
        CommaTokenizer rows = new CommaTokenizer(ini.getString("Keyboard", "ROWS"));
        assertEquals(Arrays.asList("Row1", "Row2"), Arrays.asList(rows.nextField(), rows.nextField()));
        assertFalse(rows.hasMore());
        CommaTokenizer keys = new CommaTokenizer().setInput(ini.getString("Row1", "KEYS"));
        assertEquals(3, keys.countFields());
        assertEquals(Arrays.asList("q", "", "w"),
                Arrays.asList(keys.nextField(), keys.nextField(), keys.nextField()));

        // a section as a map, in file order; a missing file reads as empty
        Map<String, String> voices = ini.getSection("Key_Voices");
        assertEquals(Arrays.asList("V_VOICE_DEFAULT", "V_VOICE_toolbar"),
                Arrays.asList(voices.keySet().toArray()));
        assertNull(ini.getSection("Nowhere"));
        assertTrue(IniParser.load(new File(tmp.getRoot(), "none.ini").getPath()).sections.isEmpty());
    }
}
