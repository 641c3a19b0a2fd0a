package com.dalrizo.sdnewew.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.event.ThemeLoadedEvent;
import com.dalrizo.sdnewew.service.ThemeInstallService;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.imecontrol.ImeHarness;
import com.dalrizo.sdnewew.keyboard.Key2;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * A picture becomes the wallpaper theme: cropped in CropImage to the keyboard's shape, saved from
 * the preview into the wallpaper file, and installed through ThemeInstallService as the current
 * theme; the input method then shows it behind the keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperThemeTest {

    @Test
    public void croppedPictureIsSavedAndInstalledAsTheTheme() throws Exception {
        HitapApp app = HitapApp.getInstance();
        WallpaperThemePreview preview = cropAndSave(app);

        assertTrue(preview.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(WallpaperConfig.localDir + "wallpaper_bg_mother");
        // the default box: 4/5 of the width, in the keyboard's aspect ratio
        assertEquals(400, saved.getWidth());
        assertEquals(309, saved.getHeight());
        // the picture's blue, through the 16-bit crop
        int pixel = saved.getPixel(200, 150);
        assertTrue(Math.abs(Color.red(pixel) - 40) < 8 && Math.abs(Color.blue(pixel) - 200) < 8);
        assertEquals(".wallpaper", app.inputState.currentThemeName.get());
        assertEquals("-1001", app.inputState.currentThemeId.get());
        assertTrue(FunnyIME.wallpaperThemeEnabled);
    }

    @Test
    public void thePictureShowsBehindTheKeys() throws Exception {
        ImeHarness h = new ImeHarness();
        // The picture made the theme while the keyboard is up.
        cropAndSave(HitapApp.getInstance());
        final FunnyIME ime = h.ime;
        ImeHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FunnyIME.wallpaperThemeEnabled
                        && ime.getWindow().getWindow().getDecorView().getBackground() instanceof BitmapDrawable;
            }
        });
        h.layout();

        // The screen: the input window's background under the candidate bar and the keyboard.
        int bar = h.candidatesView.getHeight();
        Bitmap screen = Bitmap.createBitmap(h.inputView.getWidth(), bar + h.inputView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        Drawable background = ime.getWindow().getWindow().getDecorView().getBackground();
        background.setBounds(0, 0, screen.getWidth(), screen.getHeight());
        background.draw(canvas);
        canvas.translate(0, bar);
        h.inputView.draw(canvas);
        // Between the first two keys of the top row, the picture's blue shows.
        Key2 q = h.key("q");
        float gap = (q.x + q.width + h.key("w").x) / 2f;
        int pixel = screen.getPixel((int) gap + h.keyboard.getPaddingLeft(), (int) (bar + q.y + q.height / 2f) + h.keyboard.getPaddingTop());
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) - Color.red(pixel) > 120);
    }

    @Test
    public void aPictureThatCannotBeWrittenIsNotInstalled() throws Exception {
        HitapApp app = HitapApp.getInstance();
        // The wallpaper file's place is taken by a folder that cannot be removed.
        File blocked = new File(WallpaperConfig.localDir + "wallpaper_bg_mother");
        blocked.mkdirs();
        new File(blocked, "in_the_way").createNewFile();
        WallpaperThemePreview preview = openPreview(app);
        preview.findViewById(R.id.wallpaper_ok).performClick();
        preview.saveThread.join(20000);
        idle();

        // Neither its settings are kept nor is it applied.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertFalse(prefs.contains(app.getString(R.string.pref_wallpaper_theme_alpha)));
        assertFalse(preview.isFinishing());
        // The saving windows are gone and Cancel works again.
        assertFalse(preview.progressWindow.isShowing());
        preview.findViewById(R.id.wallpaper_cancel).performClick();
        assertTrue(preview.isFinishing());
    }

    /**
     * A blue picture is picked, cropped in CropImage and saved from the preview, which installs it
     * through ThemeInstallService; gives the preview once it finishes.
     */
    private static WallpaperThemePreview cropAndSave(HitapApp app) throws Exception {
        WallpaperThemePreview preview = openPreview(app);
        preview.findViewById(R.id.wallpaper_ok).performClick();
        long end = System.currentTimeMillis() + 20000;
        while (!preview.isFinishing() && System.currentTimeMillis() < end) {
            idle();
        }
        return preview;
    }

    /** A blue picture is picked and cropped in CropImage; gives the preview it opens. */
    private static WallpaperThemePreview openPreview(HitapApp app) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (EventBus.getDefault().getStickyEvent(ThemeLoadedEvent.class) == null && System.currentTimeMillis() < end) {
            idle();
        }
        File picture = new File(app.getFilesDir(), "picture.png");
        Bitmap source = Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.rgb(40, 120, 200));
        FileOutputStream out = new FileOutputStream(picture);
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Intent pick = new Intent(app, CropImage.class).setDataAndType(Uri.fromFile(picture), "image/*");
        CropImage crop = Robolectric.buildActivity(CropImage.class, pick).setup().get();
        idle();
        assertNotNull(crop.cropper);
        crop.findViewById(R.id.wallpaper_ok).performClick();
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(WallpaperThemePreview.class.getName(), next.getComponent().getClassName());

        ThemeInstallService service = Robolectric.setupService(ThemeInstallService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ThemeInstallService.class),
                service.onBind(next));
        WallpaperThemePreview preview = Robolectric.buildActivity(WallpaperThemePreview.class, next).setup().get();
        idle();
        return preview;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }
}
