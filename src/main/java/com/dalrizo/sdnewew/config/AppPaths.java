package com.dalrizo.sdnewew.config;

/**
 * Where the wallpaper theme sits in its asset package: "theme_wallpaper/" + the folder of the
 * device class (phone or pad, by WallpaperConfig.resolutionIndex) + the suffix; the folders below
 * it are named after resolutions, as ThemeExtractor reads them.
 */
public final class AppPaths {
    public static final String[] resolutionDirs = {"phone", "pad"};
    public static final String wallpaperSuffix = "/";

    private AppPaths() {
    }
}
