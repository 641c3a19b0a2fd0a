package com.dalrizo.sdnewew;

import com.dalrizo.sdnewew.config.AppPaths;

import java.io.File;

/**
 * Makes the theme install folders before a theme is copied into them.
 */
public final class AppDirs {
    private AppDirs() {
    }

    public static void prepare() {
        new File(AppPaths.tmpDir).mkdirs();
        new File(AppPaths.themeDir).mkdirs();
    }
}
