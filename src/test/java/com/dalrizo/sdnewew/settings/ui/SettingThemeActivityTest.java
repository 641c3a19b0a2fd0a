package com.dalrizo.sdnewew.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.GridView;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.service.ThemeInstallService;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tap on the default theme, while another is in use, has the install service apply it, and
 * the service's answer, addressed to the local theme page, opens the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingThemeActivityTest {

    @Test
    public void aTappedLocalThemeIsAppliedAndPreviewed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(app, FunnyIME.class).flattenToShortString());
        // Another theme is in use, so the default one can be applied again.
        HitapApp.getInstance().inputState.currentThemeName.set("7");
        ThemeInstallService service = Robolectric.buildService(ThemeInstallService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ThemeInstallService.class),
                service.onBind(new Intent()));

        SettingThemeActivity activity = Robolectric.buildActivity(SettingThemeActivity.class).setup().get();
        idle(10);
        LocalThemeFragment local = (LocalThemeFragment) activity.fragmentAdapter.fragments.get(0);
        GridView grid = (GridView) local.getView().findViewById(R.id.theme_gridview);
        int position = -1;
        for (int i = 0; i < local.themeList.size(); i++) {
            ThemeBean theme = local.themeList.get(i);
            if (theme.themeType == 3) {
                position = i;
            }
        }
        shadowOf(grid).performItemClick(position);

        Intent preview = null;
        for (int i = 0; i < 200 && preview == null; i++) {
            idle(1);
            preview = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(preview);
        assertEquals(ThemePreviewActivity.class.getName(), preview.getComponent().getClassName());
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
