package com.dalrizo.sdnewew.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.stubserver.StubServer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings hub lists its rows in their order (fly word hidden) and a row tap opens the
 * row's screen by its action; a newer version from the server is offered, and "Update now"
 * downloads its package and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingOneActivityTest {

    @Test
    public void showsTheRowsAndATapOpensTheRowsScreen() {
        SettingOneActivity activity = Robolectric.buildActivity(SettingOneActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        shadowOf(list).populateItems();

        assertEquals(9, list.getAdapter().getCount());
        assertEquals(R.string.setting_name_lan, activity.adapter.getSetting(0).nameResId);
        assertEquals(R.string.setting_name_function, activity.adapter.getSetting(2).nameResId);
        assertEquals(R.string.setting_name_feedback, activity.adapter.getSetting(8).nameResId);

        shadowOf(list).performItemClick(2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalrizo.sdnewew.action.SettingFunction", started.getAction());
        assertEquals(activity.getPackageName(), started.getPackage());
    }

    @Test
    public void updateNowHandsTheDownloadedPackageToTheInstaller() throws Exception {
        StubServer server = StubServer.shared();
        ServerUrls.setBaseUrl(server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/" + FunnyIME.class.getName());
        // The package that the server offers: this app's, with a higher version code.
        PackageManager pm = app.getPackageManager();
        File served = new File("target/stub-update/2/keyboard-1.1.apk");
        PackageInfo archive = pm.getPackageArchiveInfo(served.getAbsolutePath(), 0);
        // The device: the installed app is signed, and its package parser reads the downloaded file
        // as signed alike (the stand-in package carries no signature: no key is made up for it).
        Signature[] signatures = {new Signature("3082")};
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = signatures;
        File download = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        archive.signatures = signatures;
        shadowOf(pm).setPackageArchiveInfo(download.getAbsolutePath(), archive);

        SettingOneActivity activity = Robolectric.buildActivity(SettingOneActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.update_immediately), offer.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent install = null;
        while (install == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(download), install.getData());
        assertEquals(served.length(), download.length());
    }
}
