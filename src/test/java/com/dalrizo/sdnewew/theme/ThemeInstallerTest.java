package com.dalrizo.sdnewew.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.event.ThemeLoadedEvent;
import com.dalrizo.sdnewew.util2.IniFile;
import com.dalrizo.sdnewew.util2.IniParser;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * At the first start the Application installs the bundled default theme (asset
 * base_resource.res) into the Q folder, taking the resolution nearest the screen's even when all
 * are wider than the 320 px test screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeInstallerTest {
    @Test
    public void firstStartInstallsTheDefaultTheme() throws Exception {
        RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 20000;
        while (EventBus.getDefault().getStickyEvent(ThemeLoadedEvent.class) == null
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertNotNull(EventBus.getDefault().getStickyEvent(ThemeLoadedEvent.class));

        assertEquals(720, ThemeExtractor.currentResolution);
        IniFile cands = IniParser.parse(ThemeEnv.qThemeDir + "layout/cands.ini");
        assertNotNull(cands.getFloat("CandidateWordView", "H"));
        IniFile qwerty = IniParser.parse(ThemeEnv.qThemeDir + "layout/qwerty.ini");
        assertNotNull(qwerty.getString("Keyboard", "ROWS"));
        assertTrue(new File(ThemeEnv.qThemeDir + "port/screen_config.ini").isFile());
        assertTrue(new File(ThemeEnv.qThemeDir + "res/key_normal.png").isFile());
        // the decoded copy of the asset is only an intermediate
        assertTrue(!new File(ThemeEnv.themeDir + "base_resource.res").exists());
    }
}
