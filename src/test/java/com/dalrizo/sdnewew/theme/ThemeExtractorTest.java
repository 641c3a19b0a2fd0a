/*
 * Writes small zip archives into a JUnit temporary folder and checks two theme extractors against
 * them. ThemeExtractor.extractThemeFile, given a 1000x1920 screen and the prefix "fr_theme/",
 * merges default/ with the resolution folder nearest the width: 1080 is 80 away and 720 is 280
 * away, so 1080 wins. In that folder layout_port/ becomes port/, and a land/ folder is created
 * too; a prefix with no entries returns false. The theme package's FileUtils.extractArchive is fed
 * an entry that climbs out with "../" and must not write outside the target.
 */
package com.dalrizo.sdnewew.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrizo.sdnewew.util2.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A language theme pack as a plain zip ("<prefix>default/", one folder per resolution) unpacks
 * into layout/, port/ and res/ of the theme folder, taking the resolution nearest the screen's. A
 * theme package with an entry outside its folder is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeExtractorTest {
    /**
     * The temporary folder is deleted after each test, so both tests start from an empty root.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The entry helper writes to this stream, and each test must close it before extracting so
     * that the zip's central directory is written.
     */
    private ZipOutputStream out;

    /**
     * putNextEntry also closes the previous entry; a null text adds an entry with no data, which
     * together with a name ending in "/" marks a folder.
     */
    private void entry(String name, String text) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        if (text != null) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    @Test
    public void extractsDefaultAndNearestResolution() throws Exception {
        File zip = tmp.newFile("fr_theme.q");
        out = new ZipOutputStream(new FileOutputStream(zip));
        entry("fr_theme/", null);
        entry("fr_theme/default/", null);
        entry("fr_theme/default/layout/", null);
        entry("fr_theme/default/layout/fr_template.ini", "[S_KEY]\nW=0.1\n");
        entry("fr_theme/720/", null);
        entry("fr_theme/720/layout/fr_qwerty.ini", "[Keyboard]\nW=0.72\n");
        entry("fr_theme/1080/", null);
        entry("fr_theme/1080/layout/fr_qwerty.ini", "[Keyboard]\nW=1.08\n");
        entry("fr_theme/1080/layout_port/fr_screen_config.ini", "[Screen]\nH=0.4\n");
        entry("fr_theme/1080/res/key.png", "png");
        out.close();

        // The target is passed with a trailing slash, because the extractor receives a folder path
        // that ends in a separator.
        String target = new File(tmp.getRoot(), ".theme/Q").getPath() + "/";
        assertTrue(ThemeExtractor.extractThemeFile(RuntimeEnvironment.getApplication(), "1000x1920",
                zip.getPath(), target, false, "fr_theme/", false));

        // The expected text lacks the final newline that was written, since readText drops it.
        assertEquals("[S_KEY]\nW=0.1", FileUtils.readText(new File(target, "layout/fr_template.ini")));
        // W=1.08 shows that the 1080 folder was taken over the 720 folder for the 1000-pixel
        // width.
        assertEquals("[Keyboard]\nW=1.08", FileUtils.readText(new File(target, "layout/fr_qwerty.ini")));
        // The layout_port/ folder of the chosen resolution is written to port/.
        assertEquals("[Screen]\nH=0.4", FileUtils.readText(new File(target, "port/fr_screen_config.ini")));
        assertEquals("png", FileUtils.readText(new File(target, "res/key.png")));
        // The land folder exists even though the archive has no land entries.
        assertTrue(new File(target, "land").isDirectory());

        // a pack with no resolution folder under the prefix is refused
        assertFalse(ThemeExtractor.extractThemeFile(RuntimeEnvironment.getApplication(), "1000x1920",
                zip.getPath(), target, false, "de_theme/", false));
    }

    @Test
    public void aThemeArchiveEntryOutsideItsFolderIsRefused() throws Exception {
        File zip = tmp.newFile("101.mobi");
        out = new ZipOutputStream(new FileOutputStream(zip));
        entry("phoneSkin.ini", "[Keyboard]\n");
        entry("../../outside.ini", "[Keyboard]\n");
        out.close();

        String target = new File(tmp.getRoot(), "custom/res").getPath() + "/";
        // The ../../ entry would resolve from custom/res up to the temporary root; the check below
        // confirms that no outside.ini was written there.
        assertEquals(1, com.dalrizo.sdnewew.theme.FileUtils.extractArchive(zip.getPath(), target));
        assertFalse(new File(tmp.getRoot(), "outside.ini").exists());
    }
}
