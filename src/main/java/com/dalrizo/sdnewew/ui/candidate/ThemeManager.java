/*
 * Loads a theme package from disk and publishes its INI files to ThemeUtils. loadTheme uses the
 * built-in root path for an empty name and the custom theme directory otherwise. It clears
 * CandidateManager's template and keyboard cache, then opens the base, state, phone-skin and
 * orientation-specific screen configs. Type-writer themes also get per-language, per-type
 * overrides and a main-thread refresh posted through the handler. The query methods read from the
 * loaded skin, so loadTheme must run first.
 */
package com.dalrizo.sdnewew.ui.candidate;

import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.KeyboardSizeState;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ThemeConfig;
import com.dalrizo.sdnewew.ui.ThemeUtils;
import com.dalrizo.sdnewew.util2.IniFile;

import java.io.File;

public final class ThemeManager
{
    public ThemePackage skin;

    static ThemeManager instance;

    public static final boolean $assertionsOff = !ThemeManager.class.desiredAssertionStatus();

    public String rootPath;
    private static String themeName = "init";

    private Handler handler;
    private InputState uiConfig;

    public static ThemeManager getInstance()
    {
        if (instance == null)
            instance = new ThemeManager();
        return instance;
    }

    /**
     * Delegates to loadTheme and returns its result unchanged.
     */
    public final boolean applyTheme(String skinName)
    {
        FunnyIME ime = FunnyIME.instance;
        boolean result = loadTheme(skinName);
        return result;
    }

    public final boolean loadTheme(final String skinName)
    {
        CharSequence path = null;
        boolean result = false;
        // A null or empty name selects the built-in theme at rootPath. Any other name, whatever it
        // is, loads from the one custom theme directory.
        boolean defaultSkin = TextUtils.isEmpty(skinName);
        if (defaultSkin == true) {
            path = rootPath;
        } else {
            path = ThemeEnv.customThemeDir;
        }

        CandidateManager.clearTemplate();

        CandidateManager skmng = CandidateManager.getInstance(HitapApp.getInstance().getApplicationContext());
        for (Object keyboard : skmng.keyboardsByName.values()) {
        }
        // Keyboards cached for the previous theme are dropped so they are built again from the new
        // INI files.
        skmng.keyboardsByName.clear();

        // The name is recorded before the path check, so it changes even when no package is
        // opened.
        themeName = skinName;


        // If the chosen directory is empty, nothing is opened, skin keeps its previous package and
        // the result is false.
        if (!TextUtils.isEmpty(path)) {
            ThemePackage skin = new ThemePackage(path.toString());
            ThemeUtils.setSkinDir(skin.getRoot());
            ThemeUtils.setStateIni(skin.findIni((CharSequence) "images.ini"));
            ThemeUtils.setDefaultIni(skin.openIni(skin.getRoot() + "phoneSkin" + ".ini"));
            String type = AppPrefs.getInstance().getThemeType();
            boolean isTypeWriterTheme = ThemeConfig.isTypeWriter(type);
            String lang = getLanguagePrefix();
            if (isTypeWriterTheme) {
                KeyboardSizeState.resetSizeInfo(HitapApp.getInstance().getApplicationContext());
                // The refresh is posted to the main looper instead of running inline.
                handler.post(new ThemeRefreshTask(this));
                // These overrides are optional files. Non-type-writer themes set the alternate and
                // screen INIs to null, so values from an earlier type-writer theme do not linger.
                ThemeUtils.setAlternateIni(skin.openOptionalIni(skin.getDirectory() + "layout/" + lang + type + "_phoneSkin" + ".ini", true));
            } else {
                ThemeUtils.setAlternateIni(null);
            }
            ThemeUtils.setPhoneSkinIni(skin.openIni(skin.getRoot() + "phoneSkin_screen_config" + ".ini"));

            // The screen config comes from land/ or port/ by the orientation at load time, so
            // switching after a rotation needs another loadTheme.
            if (HitapApp.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ThemeUtils.setCommonIni(skin.openIni(skin.getDirectory() + "land/" + lang + "screen_config" + ".ini"));
                if (isTypeWriterTheme) {
                    ThemeUtils.setScreenSkinIni(skin.openOptionalIni(skin.getDirectory() + "land/" + lang + type + "_phoneSkin_screen_config" + ".ini", true));
                } else {
                    ThemeUtils.setScreenSkinIni(null);
                }
            } else {
                ThemeUtils.setCommonIni(skin.openIni(skin.getDirectory() + "port/" + lang + "screen_config" + ".ini"));
                if (isTypeWriterTheme) {
                    ThemeUtils.setScreenSkinIni(skin.openOptionalIni(skin.getDirectory() + "port/" + lang + type + "_phoneSkin_screen_config" + ".ini", true));
                } else {
                    ThemeUtils.setScreenSkinIni(null);
                }
            }

            this.skin = skin;
            // True only for a named theme other than ".wallpaper". The built-in theme and the
            // wallpaper name both report false even though a package was loaded.
            result = !defaultSkin && !".wallpaper".equals(skinName);
        }
        return result;
    }


    public final IniFile findConfig(CharSequence configName)
    {
        return skin != null ? skin.findIni(configName) : null;
    }

    public final IniFile findConfigByName(String configName)
    {
        return skin != null ? skin.openIni(configName) : null;
    }

    public final String getLayoutPath()
    {
        return skin != null ? skin.path + "layout/" : "";
    }

    /**
     * With assertions enabled, a missing skin or size throws AssertionError; otherwise the result
     * falls back to 1.
     */
    public final int getTargetSize()
    {
        int targetSize = 1;
        if ($assertionsOff == false && skin == null) {
            throw new AssertionError();
        }
        if ($assertionsOff == false && skin.getSize() == null) {
            throw new AssertionError();
        } else {
            targetSize = skin != null && skin.getSize() != null ? skin.getSize().targetSize : targetSize;
            return targetSize;
        }
    }

    public final boolean isDefaultSkin()
    {
        if ($assertionsOff == false && skin == null) {
            throw new AssertionError();
        } else {
            // True when the loaded package's directory equals rootPath, the directory loadTheme
            // uses for an empty name.
            return skin.getDirectory().equals(rootPath);
        }
    }

    public final boolean isPhoneSkinAvailable()
    {
        if ($assertionsOff == false && skin == null) {
            throw new AssertionError();
        } else {
            // Reports false whenever the wallpaper theme is on, whether or not the file exists.
            return !FunnyIME.wallpaperThemeEnabled && (new File(skin.getRoot() + "phoneSkin" + ".ini")).exists();
        }
    }


    public static String getLanguagePrefix()
    {
        String lang = HitapApp.getInstance().inputState.currentLanguage.get();
        // Example: "en" or "en_US" gives "", while "de" gives "de_".
        return "en".equals(lang) || "en_US".equals(lang) ? "" : lang + "_";
    }

    public static String getSkinPrefix()
    {
        String skinType = AppPrefs.getInstance().getThemeType();
        // Gives "<type>_" for type-writer themes and "" otherwise.
        return ThemeConfig.isTypeWriterTheme() ? skinType + "_" : "";
    }

    /**
     * Package-level entry point used by ThemeManagerAccess. The byte argument only sets it apart
     * from the private constructor.
     */
    ThemeManager(byte unused)
    {
        this();
    }

    private ThemeManager()
    {
        // rootPath starts as the built-in theme directory, and ThemeManagerAccess.obtain can
        // replace it.
        rootPath = ThemeEnv.qThemeDir;

        // The handler is bound to the main looper, so ThemeRefreshTask runs on the UI thread
        // whichever thread loads the theme.
        handler = new Handler(HitapApp.getInstance().getApplicationContext().getMainLooper());
        uiConfig = HitapApp.getInstance().inputState;
    }





}
