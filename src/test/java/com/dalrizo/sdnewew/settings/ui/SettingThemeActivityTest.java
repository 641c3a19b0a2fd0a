/*
 * Drives the theme settings screen under Robolectric, with this keyboard set as the default input
 * method and a ThemeInstallService instance built in the test so that the screen's bindService
 * gets that instance's binder. The two download and share tests also start the shared StubServer
 * first. The screen loads, downloads and installs asynchronously, so the tests pump the main
 * looper in short sleeps through idle, and serverTheme polls until a server theme is listed. The
 * tests reach into the screen's fragmentAdapter.fragments: index 0 is the Local tab and index 1 is
 * the Recommended tab, which must be selected on the pager before its grid is used.
 */
package com.dalrizo.sdnewew.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.theme.ShareToFBActivity;
import com.dalrizo.sdnewew.keyboard.theme.ThemeDownloadDialog;
import com.dalrizo.sdnewew.service.ThemeInstallService;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.stubserver.StubServer;
import com.facebook.widget.FacebookDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The theme screen: a tap on the default theme, while another is in use, has the install service
 * apply it and the service's answer opens the preview; the theme key the screen opens with is
 * applied; a theme downloaded from the Recommended tab shows under Local; a server theme is
 * shared to Facebook by its store link.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingThemeActivityTest {

    /**
     * This test does its setup inline rather than through startScreen, so that the current theme
     * name is already set to another theme when the screen is built.
     */
    @Test
    public void aTappedLocalThemeIsAppliedAndPreviewed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(app, FunnyIME.class).flattenToShortString());
        // Another theme is in use, so the default one can be applied again.
        HitapApp.getInstance().inputState.currentThemeName.set("7");
        // The service is created here and registered for bindService, so the screen binds to this
        // in-process instance and its answers arrive through the main looper.
        ThemeInstallService service = Robolectric.buildService(ThemeInstallService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ThemeInstallService.class),
                service.onBind(new Intent()));

        SettingThemeActivity activity = Robolectric.buildActivity(SettingThemeActivity.class).setup().get();
        // Ten passes of about 50 ms each give the Local list time to load before its grid and
        // themeList are read.
        idle(10);
        LocalThemeFragment local = (LocalThemeFragment) activity.fragmentAdapter.fragments.get(0);
        GridView grid = (GridView) local.getView().findViewById(R.id.theme_gridview);
        // The loop keeps the last entry whose themeType is 3, which is the entry this test taps as
        // the default theme; position stays -1 if there is none.
        int position = -1;
        for (int i = 0; i < local.themeList.size(); i++) {
            ThemeBean theme = local.themeList.get(i);
            if (theme.themeType == 3) {
                position = i;
            }
        }
        shadowOf(grid).performItemClick(position);

        Intent preview = null;
        // This polls up to 200 times, which is about 10 s, because the preview opens only after
        // the service has applied the theme and answered.
        for (int i = 0; i < 200 && preview == null; i++) {
            idle(1);
            preview = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(preview);
        assertEquals(ThemePreviewActivity.class.getName(), preview.getComponent().getClassName());
    }

    @Test
    public void aThemeKeyWithoutLogoUrlIsApplied() throws Exception {
        // id, name, preview url, path, package and an empty logo url
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingThemeActivity.class).putExtra("theme_key",
                "7::Night::/sdcard/night/preview.png::/sdcard/night/night.mobi::com.example.night::");
        SettingThemeActivity activity = startScreen(intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The screen replaces the theme_key extra with an empty string once the key has been
        // handled, so the key is not applied again.
        assertEquals("", activity.getIntent().getStringExtra("theme_key"));
        // The apply shows the theme's dialog (the install's answer may already have closed it).
        boolean shown = false;
        // The dialog is fetched again on each pass and matched by its theme_name text, because
        // getInstance may return null or a dialog whose views are not yet filled.
        for (int i = 0; i < 200 && !shown; i++) {
            idle(1);
            ThemeDownloadDialog dialog = ThemeDownloadDialog.getInstance();
            shown = dialog != null && dialog.findViewById(R.id.theme_name) != null
                    && "Night".equals(((TextView) dialog.findViewById(R.id.theme_name)).getText().toString());
        }
        assertTrue(shown);
    }

    @Test
    public void aDownloadedThemeAppearsUnderLocal() throws Exception {
        // The result is unused; the call only makes sure the shared stub server is up before the
        // Recommended list is requested.
        StubServer.shared();
        SettingThemeActivity activity = startScreen();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.theme_tab_viewPager);
        pager.setCurrentItem(1);
        RecommendThemeFragment recommended = (RecommendThemeFragment) activity.fragmentAdapter.fragments.get(1);
        int position = serverTheme(recommended, "101");
        // serverTheme has already waited for theme 101 to be listed, so the progress bar must be
        // hidden by then.
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        shadowOf(recommended.themeGrid).performItemClick(position);
        idle(1);
        // Pressing download starts the fetch and install, and the loop below waits until
        // currentThemeName becomes "101", which marks the install as done.
        ThemeDownloadDialog.getInstance().findViewById(R.id.theme_downLoadBtn).performClick();
        LocalThemeFragment local = (LocalThemeFragment) activity.fragmentAdapter.fragments.get(0);
        for (int i = 0; i < 200 && !"101".equals(HitapApp.getInstance().inputState.currentThemeName.get()); i++) {
            idle(1);
        }
        // Back to the Local tab, on the same screen: the downloaded theme is listed.
        pager.setCurrentItem(0);
        // Two idle passes let the Local fragment refresh its list after the tab switch.
        idle(2);
        boolean listed = false;
        // The |= folds every entry into one flag, so a match anywhere in the list counts.
        for (ThemeBean theme : local.themeList) {
            listed |= "101".equals(theme.themeId);
        }
        assertTrue(listed);
    }

    @Test
    public void aServerThemeIsSharedByItsStoreLink() throws Exception {
        StubServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        SettingThemeActivity activity = startScreen();
        ((ViewPager) activity.findViewById(R.id.theme_tab_viewPager)).setCurrentItem(1);
        RecommendThemeFragment recommended = (RecommendThemeFragment) activity.fragmentAdapter.fragments.get(1);
        shadowOf(recommended.themeGrid).performItemClick(serverTheme(recommended, "102"));
        idle(1);
        ThemeDownloadDialog.getInstance().findViewById(R.id.share).performClick();
        // The share button starts ShareToFBActivity with the theme's data in its intent, and that
        // intent is read back from the application shadow.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareToFBActivity.class.getName(), share.getComponent().getClassName());

        // The Facebook app is on the device.
        android.content.pm.PackageInfo facebook = new android.content.pm.PackageInfo();
        // Registering a package under the Facebook app's name makes the share path see that app as
        // installed.
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        // Building ShareToFBActivity from the captured intent runs the share itself.
        ShareToFBActivity sharing = Robolectric.buildActivity(ShareToFBActivity.class, share).setup().get();
        // FacebookDialog.lastPresented holds the parameters of the last presented dialog; here the
        // link is the theme's store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.dalrizo.sdnewew.theme.brickred",
                FacebookDialog.lastPresented.getString("link"));
        // The share activity finishes itself once the dialog has been presented.
        assertTrue(sharing.isFinishing());
    }

    /** The theme screen, with this keyboard the default input method and the install service bound. */
    private static SettingThemeActivity startScreen() throws InterruptedException {
        // A null intent builds the activity with no theme_key extra.
        return startScreen(null);
    }

    private static SettingThemeActivity startScreen(Intent intent) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(app, FunnyIME.class).flattenToShortString());
        ThemeInstallService service = Robolectric.buildService(ThemeInstallService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ThemeInstallService.class),
                service.onBind(new Intent()));
        SettingThemeActivity activity = Robolectric.buildActivity(SettingThemeActivity.class, intent).setup().get();
        // The ten idle passes let the bind and the first list load settle before the activity is
        // returned.
        idle(10);
        return activity;
    }

    /** The position of the server's theme of this id in the Recommended grid, once listed. */
    private static int serverTheme(RecommendThemeFragment recommended, String id) throws InterruptedException {
        // This polls about 10 s in all, and themeAdapter is checked for null because it may not
        // exist until the Recommended list arrives.
        for (int i = 0; i < 200; i++) {
            idle(1);
            for (int p = 0; recommended.themeAdapter != null && p < recommended.themeAdapter.getCount(); p++) {
                if (id.equals(recommended.themeAdapter.getTheme(p).themeId)) {
                    return p;
                }
            }
        }
        // An AssertionError fails the test and names the theme id that never appeared.
        throw new AssertionError("theme " + id + " not listed");
    }

    /**
     * Each pass runs every task due on the main looper, then sleeps 50 ms so background threads
     * can post more work.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
