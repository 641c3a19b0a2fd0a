package com.dalrizo.sdnewew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalrizo.sdnewew.imecontrol.ImeHarness;
import com.dalrizo.sdnewew.keyboard.KeyboardLayout;
import com.dalrizo.sdnewew.keyboard.theme.ThemeAdapter;
import com.dalrizo.sdnewew.keyboard.theme.ThemeListView;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.widget.HorizontalListView;
import com.dalrizo.sdnewew.settings.ui.RecommendActivity;
import com.dalrizo.sdnewew.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Starts the program under Robolectric, one method a step, and saves what each screen shows as a
 * PNG under target/screens/. Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final File SCREENS = new File("target/screens");

    private HitapApp app;

    /** The stand-in server on this machine, at the address ServerUrls reads, before the Application starts. */
    @BeforeClass
    public static void startServer() throws IOException {
        System.out.println("AppStart: stand-in server at " + StubServer.shared().baseUrl());
    }

    @Test
    public void start() throws Exception {
        startApplication();
        startLauncher();
        startInputMethod();
    }

    /** The Application: its onCreate ran; waits for the first start's theme install. */
    private void startApplication() throws InterruptedException {
        app = (HitapApp) RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 30000;
        while (!(app.inputState.themeReady.get()
                && new File(com.dalrizo.sdnewew.config.ThemeEnv.qThemeDir, "layout").isDirectory())
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("AppStart: application started, theme folder " + com.dalrizo.sdnewew.config.ThemeEnv.qThemeDir);
    }

    /** The launcher activity, the first-run onboarding screen. */
    private void startLauncher() throws IOException {
        Activity activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        saveScreen(activity, "launcher");
    }

    /**
     * The input method bound to an EditText of an activity (on x86 it first downloads the English
     * lexicon that it offers, as a user does): types "help" through touches on the keyboard view
     * and saves the keyboard and the candidate bar.
     */
    private void startInputMethod() throws Exception {
        ImeHarness ime = new ImeHarness();
        System.out.println("AppStart: English lexicon " + (com.dalrizo.sdnewew.util2.DeviceUtils.isArmCpu
                ? "unpacked by the first start (ARM)" : "downloaded through the keyboard's offer and the language screen (x86)"));
        ime.type("h", "e", "l", "p");
        System.out.println("AppStart: typed \"" + ime.text() + "\", candidates " + ime.ime.candidateState.items);
        ime.layout();
        ImeHarness.save(ImeHarness.draw(ime.inputView), "keyboard.png");
        // The bar's first frame hides the toolbar under the word strip; the second shows the strip alone.
        ImeHarness.draw(ime.candidatesView);
        ImeHarness.save(ImeHarness.draw(ime.candidatesView), "candidate_bar.png");
        System.out.println("AppStart: keyboard and candidate bar saved under " + SCREENS.getAbsolutePath());
        applyDownloadedTheme(new ImeHarness());
    }

    /**
     * On a new field, the toolbar's theme panel: its online tab lists the server's themes; the
     * first one is downloaded from its dialog and becomes the keyboard's theme, saved as
     * keyboard_theme.png.
     */
    private void applyDownloadedTheme(ImeHarness ime) throws Exception {
        // The panel's dialog and cover take the candidate bar's window.
        if (ime.candidatesView.getParent() != null) {
            ((android.view.ViewGroup) ime.candidatesView.getParent()).removeView(ime.candidatesView);
        }
        ime.activity.addContentView(ime.candidatesView, new android.view.ViewGroup.LayoutParams(-1, -2));
        ime.tapToolbar(1);
        ime.attach(ime.ime.themePanel);
        ime.ime.themePanel.findViewById(R.id.theme_competitive_button).performClick();
        final ThemeListView panel = ime.ime.themePanel;
        ImeHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return panel.competitiveThemes != null && !panel.competitiveThemes.isEmpty();
            }
        });
        ime.idle();
        HorizontalListView list = (HorizontalListView) panel.container.getChildAt(0);
        ThemeAdapter themes = (ThemeAdapter) list.getAdapter();
        int position = 0;
        while (themes.getTheme(position).themeType == 4) {
            position++;
        }
        ThemeBean theme = themes.getTheme(position);
        list.performItemClick(list.getChildAt(position), position, position);
        ime.idle();
        final KeyboardLayout before = ime.ime.keyboardView.getKeyboard();
        ime.ime.themeDialog.findViewById(R.id.theme_downLoadBtn).performClick();
        final String id = theme.themeId;
        final ImeHarness harness = ime;
        // The keyboard is built again in the theme once the cover is gone.
        ImeHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return id.equals(app.inputState.currentThemeName.get())
                        && (harness.ime.keyboardPopup == null || !harness.ime.keyboardPopup.isShowing())
                        && harness.ime.keyboardView.getKeyboard() != before;
            }
        });
        ime.idle();
        ime.ime.closeFunctionPanel();
        ime.layout();
        ImeHarness.save(ImeHarness.draw(ime.inputView), "keyboard_theme.png");
        System.out.println("AppStart: theme \"" + theme.showName + "\" downloaded and applied, keyboard_theme.png saved");
    }

    /** Draws the activity's window into a bitmap and writes it as target/screens/<name>.png. */
    private static void saveScreen(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("AppStart: " + name + " screen saved to " + file.getAbsolutePath());
    }
}
