package com.dalrizo.sdnewew.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Reads a layout INI written the way the theme files are, through IniParser and CommaTokenizer. */
public class IniFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsSectionsKeysListsAndNumbers() throws Exception {
        File f = tmp.newFile("qwerty.ini");
        FileOutputStream out = new FileOutputStream(f);
        out.write(("\uFEFF; layout\r\n[Keyboard]\r\nW=0.1\r\nROWS=row1, row2\r\nBG_COLOR=0xFFFF0000\r\n"
                + "\r\n[row1]\r\nKEYS=q,,w\r\nH = 0.25 \r\nKEYBOARD=a=b\r\n[Key_Voices]\r\n"
                + "V_VOICE_DEFAULT=key.mp3\r\nV_VOICE_toolbar=tool.mp3\r\n").getBytes("UTF-8"));
        out.close();

        IniFile ini = IniParser.parse(f.getPath());
        assertEquals(f.getPath(), ini.path);
        assertTrue(ini.hasSection("Keyboard"));
        assertFalse(ini.hasSection("row2"));
        assertTrue(ini.hasKey("row1", "H"));
        assertFalse(ini.hasKey("row1", "W"));
        assertEquals("a=b", ini.getString("row1", "KEYBOARD"));
        assertEquals("0.25", ini.sections.get("row1").getValue("H").value);

        // comma lists: fields trimmed, empty fields kept
        CommaTokenizer rows = new CommaTokenizer(ini.getString("Keyboard", "ROWS"));
        assertEquals(2, rows.countFields());
        assertEquals("row1", rows.nextField());
        assertEquals("row2", rows.nextField());
        assertFalse(rows.hasMore());
        assertNull(rows.nextField());
        CommaTokenizer keys = new CommaTokenizer().setInput(ini.getString("row1", "KEYS"));
        assertEquals(3, keys.countFields());
        assertEquals(Arrays.asList("q", "", "w"),
                Arrays.asList(keys.nextField(), keys.nextField(), keys.nextField()));
        assertEquals(0, new CommaTokenizer("").countFields());

        // numbers: boxed, hex colours narrowed to ARGB, null when absent or not a number
        assertEquals(0.1, ini.getDouble("Keyboard", "W").doubleValue(), 1e-9);
        assertEquals(0.25f, ini.getFloat("row1", "H").floatValue(), 1e-6f);
        assertEquals(0xFFFF0000L, ini.getLong("Keyboard", "BG_COLOR").longValue());
        assertEquals(Integer.valueOf(0xFFFF0000), ini.getInteger("Keyboard", "BG_COLOR"));
        assertNull(ini.getInt("Keyboard", "W"));
        assertNull(ini.getDouble("Keyboard", "ROWS"));
        assertNull(ini.getFloat("Keyboard", "H"));
        assertNull(ini.getLong("Nowhere", "W"));

        // a section as a map, in file order; a missing file reads as empty
        Map<String, String> voices = ini.getSection("Key_Voices");
        assertEquals(Arrays.asList("V_VOICE_DEFAULT", "V_VOICE_toolbar"),
                Arrays.asList(voices.keySet().toArray()));
        assertEquals("tool.mp3", voices.get("V_VOICE_toolbar"));
        assertNull(ini.getSection("Nowhere"));
        assertTrue(IniParser.load(new File(tmp.getRoot(), "none.ini").getPath()).sections.isEmpty());
    }
}
