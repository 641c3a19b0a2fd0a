package com.dalrizo.sdnewew;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.crash.CrashHandler;
import com.dalrizo.sdnewew.util2.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The Application's start: its onCreate makes the app's folders, installs the crash handler and
 * runs the first start's theme install on its job queue, after which the next start is no first
 * start.
 */
@RunWith(RobolectricTestRunner.class)
public class HitapAppTest {

    @Test
    public void firstStartSetsUpTheAppAndRecordsItself() throws Exception {
        HitapApp app = (HitapApp) RuntimeEnvironment.getApplication();
        assertSame(app, HitapApp.getInstance());
        assertTrue(new File(app.appPaths.libsDir).isDirectory());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        File qwerty = new File(ThemeEnv.qThemeDir, "layout/qwerty.ini");
        long end = System.currentTimeMillis() + 20000;
        while (!(qwerty.isFile() && app.inputState.themeReady.get()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(qwerty.isFile());
        assertFalse("the next start is no first start", AppUtils.isFirstLaunch());
    }
}
