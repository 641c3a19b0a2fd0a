/*
 * Exercises the install service through its binder interface. The first test waits for the sticky
 * ThemeLoadedEvent and copies package 101 from the shared server into the download folder. It then
 * registers a callback that stores its Params in reply and asks ThemeApplier to install.
 * Afterwards it checks the reply, the input state, the unpacked ini and the theme-use report. The
 * second test sends a null request and checks that the current theme id stays unchanged. Every
 * wait goes through waitFor, which fails the test after twenty seconds.
 */
package com.dalrizo.sdnewew.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.event.ThemeLoadedEvent;
import com.dalrizo.sdnewew.settings.ui.ThemeApplier;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.stubserver.StubServer;
import com.dalrizo.sdnewew.ui.ThemeUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * A theme package from the stand-in server installs through the bound ThemeInstallService: the
 * callback reports success to the screen that asked, the theme becomes the keyboard's, and its use
 * is reported to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeInstallServiceTest {

    /**
     * Set by the callback and read by the polling in waitFor. JUnit makes a new instance for each
     * test method, so it starts null each time.
     */
    private Params reply;

    @Test
    public void serverThemeInstallsAndBecomesCurrent() throws Exception {
        HitapApp app = HitapApp.getInstance();
        // the package is installed over the default theme, which the first start unpacks
        waitFor(new Condition() {
            public boolean done() {
                return EventBus.getDefault().getStickyEvent(ThemeLoadedEvent.class) != null;
            }
        });
        final StubServer server = StubServer.shared();
        ServerUrls.setBaseUrl(server.baseUrl());
        File mobi = new File(ThemeEnv.downloadTempDir, "101.mobi");
        mobi.getParentFile().mkdirs();
        // The package is fetched over real HTTP from the server's files path. It replaces any copy
        // a previous run left under the same name.
        InputStream in = new URL(server.baseUrl() + "files/themes/101/101.mobi").openStream();
        Files.copy(in, mobi.toPath(), StandardCopyOption.REPLACE_EXISTING);
        in.close();

        ThemeInstallService service = Robolectric.setupService(ThemeInstallService.class);
        IThemeInstallService remote = ThemeInstallerStub.asInterface(service.onBind(new Intent()));
        remote.registerCallback(new CallbackStub() {
            @Override
            public void onThemeInstalled(Params params) {
                reply = params;
            }
        });
        ThemeBean theme = new ThemeBean();
        theme.themeId = "101";
        theme.themeType = 1;
        theme.themePath = mobi.getAbsolutePath();
        // This tag must come back as requestTag in the callback's Params.
        ThemeApplier.applyTheme(remote, theme, "ThemeInstallServiceTest", true);
        waitFor(new Condition() {
            public boolean done() {
                return reply != null;
            }
        });

        assertEquals("ThemeInstallServiceTest", reply.requestTag);
        assertEquals(1, reply.result);
        assertEquals("101", app.inputState.currentThemeId.get());
        assertEquals("101", app.inputState.currentThemeName.get());
        assertTrue(new File(ThemeEnv.customThemeDir, "res/phoneSkin.ini").isFile());
        // the keyboard now reads the package's colours
        assertNotNull(ThemeUtils.getDefaultIni());
        // getDefaultIni is read twice. The check above turns a null result into a clear assertion
        // failure instead of a NullPointerException.
        assertEquals("0xFF285AA0", ThemeUtils.getDefaultIni().getString("KEYBOARD_VIEW", "BG_COLOR"));
        // and its use reaches the server
        waitFor(new Condition() {
            public boolean done() {
                return usedThemeIds(server).contains("101");
            }
        });
    }

    @Test
    public void anInstallRequestWithoutParamsIsIgnored() throws Exception {
        ThemeInstallService service = Robolectric.setupService(ThemeInstallService.class);
        IThemeInstallService remote = ThemeInstallerStub.asInterface(service.onBind(new Intent()));
        String current = HitapApp.getInstance().inputState.currentThemeId.get();
        // A null request must not throw. Idling lets any posted work run before the id is
        // compared.
        remote.installTheme(null);
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(current, HitapApp.getInstance().inputState.currentThemeId.get());
    }

    private static List<String> usedThemeIds(StubServer server) {
        List<String> ids = new ArrayList<String>();
        for (StubServer.Posted posted : server.posted("report/theme_use")) {
            // Pulls the themeId value out of the form's content field. For {"themeId":"101","v":1}
            // the pattern matches the whole string and $1 leaves 101. Content without a themeId is
            // kept whole, so it cannot equal a bare id unless the content is that id.
            ids.add(posted.form().get("content").replaceAll(".*\"themeId\":\"([^\"]*)\".*", "$1"));
        }
        return ids;
    }

    private interface Condition {
        boolean done();
    }

    /**
     * Polls every twenty milliseconds for up to twenty seconds, idling the main looper each time.
     * The final assert re-checks the condition, so one that turns true just after the deadline
     * still passes.
     */
    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.done() && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.done());
    }
}
