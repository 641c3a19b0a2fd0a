package com.dalrizo.sdnewew.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.StateListDrawable;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.event.ThemeLoadedEvent;
import com.dalrizo.sdnewew.keyboard.Key2;
import com.dalrizo.sdnewew.keyboard.KeyboardLayout;
import com.dalrizo.sdnewew.ui.ThemeStyle;
import com.dalrizo.sdnewew.ui.candidate.CandidateManager;
import com.dalrizo.sdnewew.ui.candidate.KeyboardBuilder;
import com.dalrizo.sdnewew.ui.candidate.ThemeManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * At the first start the Application installs the bundled default theme (asset
 * base_resource.res) into the Q folder, taking the resolution nearest the screen's even when all
 * are wider than the 320 px test screen; its layouts build into keyboards through the theme
 * manager.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeInstallerTest {

    @Test
    public void firstStartInstallsTheDefaultTheme() throws Exception {
        HitapApp app = HitapApp.getInstance();
        String q = ThemeEnv.qThemeDir;
        String[] files = {"layout/qwerty.ini", "layout/12.ini", "layout/symbols.ini", "layout/template.ini",
                "layout/cands.ini", "layout/images.ini", "layout/config.ini", "port/screen_config.ini",
                "land/screen_config.ini", "res/phoneSkin.ini", "res/phoneSkin_screen_config.ini",
                "res/key_normal.png"};
        // The install runs as a job of the app's queue and ends by posting ThemeLoadedEvent.
        long end = System.currentTimeMillis() + 20000;
        while (EventBus.getDefault().getStickyEvent(ThemeLoadedEvent.class) == null
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(EventBus.getDefault().getStickyEvent(ThemeLoadedEvent.class));
        assertEquals(720, ThemeExtractor.currentResolution);
        for (String name : files) {
            assertTrue(q + name, new File(q + name).isFile());
        }
        // the decoded copy of the asset is only an intermediate
        assertTrue(!new File(ThemeEnv.themeDir + "base_resource.res").exists());

        ThemeManager.getInstance().loadTheme("");
        CandidateManager candidates = CandidateManager.getInstance(app);
        ThemeStyle bar = candidates.getCandidateView(0);
        assertTrue(bar.height > 0);
        assertEquals(0xFFFFFFFF, bar.textStyle.color);
        KeyboardBuilder builder = candidates.keyboardBuilder;
        builder.keyboardName = "qwerty.ini";
        assertTrue(builder.buildKeyboard2());
        KeyboardLayout qwerty = builder.keyboard;
        assertEquals(4, qwerty.rows.size());
        assertEquals(33, qwerty.keys.size());
        Map<String, Key2> byLabel = new HashMap<String, Key2>();
        for (Key2 key : qwerty.keys) {
            byLabel.put(String.valueOf(key.label), key);
        }
        assertEquals('q', byLabel.get("q").getCode());
        assertEquals("Q", String.valueOf(byLabel.get("q").hint));
        assertEquals(-1, byLabel.get("Shift").getCode());
        assertEquals(-5, byLabel.get("Del").getCode());
        assertEquals(32, byLabel.get("English").getCode());
        assertEquals(10, qwerty.enterKey.getCode());
        assertEquals(-29, qwerty.langKey.getCode());
        assertEquals("12", String.valueOf(byLabel.get("123").caption));
        assertTrue(byLabel.get("q").bgIcon instanceof StateListDrawable);
        assertTrue(byLabel.get("q").width > 0 && byLabel.get("q").height > 0);

        // The mode keys name the layouts they switch to; both build with their own keys.
        builder.keyboardName = "12.ini";
        assertTrue(builder.buildKeyboard2());
        assertEquals(32, builder.keyboard.keys.size());
        builder.keyboardName = "symbols.ini";
        assertTrue(builder.buildKeyboard2());
        assertEquals(32, builder.keyboard.keys.size());
    }
}
