package com.funny.dlibrary.ui.android.library;

import com.funny.dlibrary.config.prefs.StringSetting;

/**
 * The applied theme: its name ("" for the default theme, ".wallpaper" for a wallpaper theme) and
 * the folder that themes are installed in.
 */
public class ThemeSettings {
    private final StringSetting themeName;
    private final String themeDir;

    public ThemeSettings(StringSetting themeName, String themeDir) {
        this.themeName = themeName;
        this.themeDir = themeDir;
    }

    public String getThemeName() {
        return themeName.get();
    }

    public String getThemeDir() {
        return themeDir;
    }
}
