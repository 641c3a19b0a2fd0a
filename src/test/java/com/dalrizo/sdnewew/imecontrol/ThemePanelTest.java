/*
 * Robolectric tests that drive the input method through an ImeHarness. Each test builds its own
 * harness and checks three things. Toolbar item 1 opens a horizontal theme list whose first entry
 * has type 4 and whose second has id "-1000". Tapping a theme saved in ThemeDatabase covers the
 * keyboard with a popup until a new keyboard and the install broadcast appear, and the keyboard is
 * then drawn differently. Toolbar item 3's adjust entry opens a resize frame, and a 40 px drag of
 * its top edge stores and applies a smaller height.
 */
package com.dalrizo.sdnewew.imecontrol;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.keyboard.KeyboardLayout;
import com.dalrizo.sdnewew.keyboard.KeyboardMode;
import com.dalrizo.sdnewew.keyboard.KeyboardTypeHolder;
import com.dalrizo.sdnewew.keyboard.theme.ThemeAdapter;
import com.dalrizo.sdnewew.settings.ui.widget.HorizontalListView;
import com.dalrizo.sdnewew.ui.KeyboardResizeView;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The theme panel and the resize frame that the candidate bar's toolbar and settings panel open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemePanelTest
{
    @Test
    public void skinsItemOpensThePanelWithTheDefaultTheme() throws Exception
    {
        ImeHarness h = new ImeHarness();
        // Tapping toolbar index 1 is expected to leave the shared KeyboardTypeHolder in MODE_C
        // before the panel is read.
        h.tapToolbar(1);
        assertEquals(KeyboardMode.MODE_C, KeyboardTypeHolder.getInstance().mode);
        // The panel is attached before its list is read, because the child-count check at the end
        // needs tiles that exist as views.
        h.attach(h.ime.themePanel);
        // The list must be the container's first child, or this cast fails.
        HorizontalListView list = (HorizontalListView) h.ime.themePanel.container.getChildAt(0);
        ThemeAdapter themes = (ThemeAdapter) list.getAdapter();
        // The wallpaper maker's entrance comes first, then the installed themes.
        assertEquals(4, themes.getTheme(0).themeType);
        assertEquals("-1000", themes.getTheme(1).themeId);
        // At least the two entries checked above must have tile views.
        assertTrue(list.getChildCount() >= 2);
    }

    @Test
    public void tappingAnInstalledThemeMakesItTheKeyboards() throws Exception
    {
        ImeHarness h = new ImeHarness();
        // The candidates view is removed from any parent first, since addContentView throws for a
        // view that already has one.
        h.activity.addContentView(detach(h.candidatesView), new ViewGroup.LayoutParams(-1, -2));
        // This snapshot of the default look is compared with the themed drawing at the end.
        Bitmap defaultLook = ImeHarness.draw(h.inputView);
        // A theme downloaded before: its package and its row.
        StubServer server = StubServer.shared();
        File mobi = new File(ThemeEnv.downloadTempDir, "102.mobi");
        // The temp directory may not exist yet, and Files.copy does not create parent directories.
        mobi.getParentFile().mkdirs();
        InputStream in = new URL(server.baseUrl() + "files/themes/102/102.mobi").openStream();
        // REPLACE_EXISTING keeps a file left by an earlier run from making the copy throw.
        Files.copy(in, mobi.toPath(), StandardCopyOption.REPLACE_EXISTING);
        in.close();
        ThemeBean installed = new ThemeBean();
        installed.themeId = "102";
        installed.themeType = 1;
        installed.state = 5;
        installed.showName = "102";
        installed.themePath = mobi.getAbsolutePath();
        // The row is saved before the panel opens so the adapter lists it.
        ThemeDatabase.getInstance().saveTheme(installed);

        h.tapToolbar(1);
        h.attach(h.ime.themePanel);
        HorizontalListView list = (HorizontalListView) h.ime.themePanel.container.getChildAt(0);
        ThemeAdapter themes = (ThemeAdapter) list.getAdapter();
        int position = 0;
        // The scan starts at position 0 and has no bound of its own, so it relies on the adapter
        // listing theme 102.
        while (!"102".equals(themes.getTheme(position).themeId))
        {
            position++;
        }
        // The tile's click, as the list's own tap (HorizontalGestureListener) hands it to its listener.
        list.performItemClick(list.getChildAt(position), position, position);
        h.idle();
        // The keyboard is covered while the service installs the theme.
        assertTrue(h.ime.keyboardPopup.isShowing());
        final PopupWindow cover = h.ime.keyboardPopup;
        final KeyboardLayout before = h.ime.keyboardView.getKeyboard();
        final ImeHarness harness = h;
        // Polls until three things hold: the cover is gone, the keyboard object differs by
        // identity from the one before the tap, and the install broadcast has been sent.
        ImeHarness.waitFor(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return !cover.isShowing() && harness.ime.keyboardView.getKeyboard() != before && installed(harness);
            }
        });
        assertEquals("102", HitapApp.getInstance().inputState.currentThemeName.get());
        // The keyboard is drawn in the theme's own look.
        h.ime.closeFunctionPanel();
        h.layout();
        // sameAs compares the two bitmaps pixel by pixel, so any visible change from the theme
        // makes them differ.
        assertFalse(ImeHarness.draw(h.inputView).sameAs(defaultLook));
    }

    /** The service has told the settings screens that the install is through. */
    static boolean installed(ImeHarness h)
    {
        // Robolectric records every broadcast sent through the application, and the list is
        // searched for the install action.
        for (Intent sent : Shadows.shadowOf(h.activity.getApplication()).getBroadcastIntents())
        {
            if ("settings_theme_install_success".equals(sent.getAction()))
            {
                return true;
            }
        }
        // A false result while no matching broadcast exists keeps waitFor polling.
        return false;
    }

    @Test
    public void draggingTheResizeFrameStoresTheKeyboardHeight() throws Exception
    {
        ImeHarness h = new ImeHarness();
        h.activity.addContentView(detach(h.candidatesView), new ViewGroup.LayoutParams(-1, -2));
        h.tapToolbar(3);
        h.attach(h.ime.settingPanel);
        h.settingItem(R.string.candidate_setting_adjust_keyboard).performClick();
        h.idle();
        assertTrue(h.ime.resizePopup.isShowing());
        KeyboardResizeView frame = (KeyboardResizeView) h.ime.resizePopup.getContentView();
        // The private keyboardRect is read by name through reflection, so renaming that field
        // breaks this test.
        Rect rect = (Rect) ImeHarness.field(KeyboardResizeView.class, "keyboardRect").get(frame);
        int before = h.ime.keyboardView.getKeyboard().keyboardHeight;

        // The top edge is pulled 40 px down.
        int x = rect.left + rect.width() / 4;
        touch(frame, MotionEvent.ACTION_DOWN, x, rect.top);
        touch(frame, MotionEvent.ACTION_MOVE, x, rect.top + 40);
        touch(frame, MotionEvent.ACTION_UP, x, rect.top + 40);
        h.idle();

        String stored = PreferenceManager.getDefaultSharedPreferences(h.ime)
                .getString(h.ime.getString(R.string.pref_cur_kb_resize_info_portrait), null);
        // The height is the fifth ';'-separated field, so "a;b;c;d;500" gives 500. A missing
        // preference leaves stored null and makes split throw.
        int height = Integer.parseInt(stored.split(";")[4]);
        // The top edge moved down, so the new height must be below the old one but still positive.
        assertTrue(height > 0 && height < before);
        assertEquals(height, h.ime.keyboardView.getKeyboard().keyboardHeight);
    }

    private static void touch(View view, int action, int x, int y)
    {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same moment, and meta state 0 means no modifier keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool only after dispatch has finished with it.
        event.recycle();
    }

    private static View detach(View view)
    {
        if (view.getParent() != null)
        {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
