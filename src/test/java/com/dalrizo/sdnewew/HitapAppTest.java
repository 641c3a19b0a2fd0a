package com.dalrizo.sdnewew;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.event.ThemeLoadedEvent;
import com.dalrizo.sdnewew.util2.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The Application's start: its onCreate sets up the paths and installs the bundled theme through
 * its job queue. A 720x1280 phone, the resolution of the bundled theme.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HitapAppTest {

    @Test
    public void firstStartInstallsTheBundledThemeThroughTheJobQueue() throws Exception {
        HitapApp app = (HitapApp) RuntimeEnvironment.getApplication();
        assertSame(app, HitapApp.getInstance());
        assertTrue(new File(app.appPaths.libsDir).isDirectory());

        File qwerty = new File(ThemeEnv.qThemeDir, "layout/qwerty.ini");
        long end = System.currentTimeMillis() + 20000;
        while (!(qwerty.isFile() && app.inputState.themeReady.get()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(qwerty.isFile());
        assertTrue(app.inputState.themeReady.get());
        assertNotNull(EventBus.getDefault().getStickyEvent(ThemeLoadedEvent.class));
        assertFalse("the next start is no first start", AppUtils.isFirstLaunch());
    }
}
