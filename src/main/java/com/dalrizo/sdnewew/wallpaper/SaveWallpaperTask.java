/*
 * Runs off the UI thread to save the edited wallpaper. It writes the cropped bitmap as a PNG to a
 * fixed file under WallpaperConfig.localDir, stores alpha, brightness and text colour in
 * preferences and WallpaperConfig, then asks the theme service to apply the file as a theme. A
 * failed write stops every later step and hands control back to the preview through handler
 * message 2.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.ui.ThemeApplier;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;

import java.io.FileOutputStream;
import java.io.IOException;

final class SaveWallpaperTask implements Runnable {

    final WallpaperThemePreview preview;

    final Bitmap bitmap;

    final int alpha;

    /**
     * Holds the offset of -128 to 127 that applyBrightness stored, not the raw slider progress.
     */
    final int brightness;

    /**
     * The colour picked in the preview, saved under the text colour key.
     */
    final int textColor;

    SaveWallpaperTask(WallpaperThemePreview preview, Bitmap bitmap, int alpha, int brightness, int textColor) {
        this.preview = preview;
        this.bitmap = bitmap;
        this.alpha = alpha;
        this.brightness = brightness;
        this.textColor = textColor;
    }

    public final void run() {
        FileOutputStream out = null;
        boolean saved = false;
        try {
            out = new FileOutputStream(WallpaperConfig.localDir + "wallpaper_bg_mother");
            // PNG is lossless, so the quality value has no effect. Write errors stop the
            // steps below.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
        }finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // A close failure also counts as a failed write.
                saved = false;
            }
        }
        if (!saved) {
            // The saving windows go and Save or Cancel can be pressed again.
            preview.saving = false;
            preview.handler.sendEmptyMessage(2);
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(preview.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(preview.getString(R.string.pref_wallpaper_theme_alpha), alpha);
        editor.putInt(preview.getString(R.string.pref_wallpaper_theme_brightness), brightness);
        editor.putInt(preview.getString(R.string.pref_wallpaper_theme_text_color), textColor);
        // commit blocks until the values are written, and this runs on the worker thread.
        editor.commit();

        WallpaperConfig.setConfig(alpha, brightness, textColor);

        final ThemeBean mConbean = new ThemeBean();
        mConbean.themeType = 2;
        mConbean.themeId = "wallpaper";
        mConbean.themePath = WallpaperConfig.localDir + "wallpaper_bg_mother";
        mConbean.showName = preview.getString(R.string.wallpaper_theme_name);
        // ThemeResultCallback matches this request tag, so it reacts only to this install.
        // themeService is whatever the service connection last set.
        ThemeApplier.getInstance().applyTheme(preview.themeService, mConbean, WallpaperThemePreview.class.getSimpleName(), true);
    }
}
