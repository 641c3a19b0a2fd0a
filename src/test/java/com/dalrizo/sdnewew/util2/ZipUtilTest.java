package com.dalrizo.sdnewew.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Unpacks a small sound pack zip (folder entries, nested files) as the download callbacks do. */
public class ZipUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipsFoldersAndFiles() throws Exception {
        File zip = tmp.newFile("7_Piano.ha");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("voices/"));
        out.putNextEntry(new ZipEntry("voices_config.ini"));
        out.write("[Key_Voices]\nV_VOICE_DEFAULT=voices/key.mp3\n".getBytes("UTF-8"));
        out.putNextEntry(new ZipEntry("voices/key.mp3"));
        out.write(new byte[] {1, 2, 3});
        out.putNextEntry(new ZipEntry("empty/"));
        out.close();

        String dir = new File(tmp.getRoot(), "customsound/7").getPath() + "/";
        assertTrue(ZipUtil.isZipFile(zip));
        assertTrue(ZipUtil.unzipFile(zip.getPath(), dir));
        assertEquals("voices/key.mp3",
                IniParser.parse(dir + "voices_config.ini").getString("Key_Voices", "V_VOICE_DEFAULT"));
        assertEquals(3, new File(dir, "voices/key.mp3").length());
        assertTrue(new File(dir, "empty").isDirectory());

        // a plain file is no zip; removing the folder takes all it holds
        File plain = new File(dir, "voices_config.ini");
        assertFalse(ZipUtil.isZipFile(plain));
        ZipUtil.deleteRecursively(new File(tmp.getRoot(), "customsound"));
        assertFalse(new File(dir).exists());
    }
}
