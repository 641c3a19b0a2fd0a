package com.dalrizo.sdnewew.config;

/**
 * The theme install folders, as ThemeEnv sets them up: the temporary folder, the folder of the
 * installed (custom) theme and the folder of the default theme. Read after ThemeEnv.getInstance.
 */
public final class AppPaths {
    public static final String tmpDir = ThemeEnv.tempDir;
    public static final String themeDir = ThemeEnv.customThemeDir;
    public static final String defaultThemeDir = ThemeEnv.qThemeDir;

    private AppPaths() {
    }
}
