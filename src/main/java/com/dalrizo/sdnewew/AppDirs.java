package com.dalrizo.sdnewew;

import com.dalrizo.sdnewew.config.ThemeEnv;

import java.io.File;

/**
 * Makes the theme install folders before a theme is copied into them.
 */
public final class AppDirs {
    private AppDirs() {
    }

    public static void prepare() {
        new File(ThemeEnv.tempDir).mkdirs();
        new File(ThemeEnv.customThemeDir).mkdirs();
    }
}
