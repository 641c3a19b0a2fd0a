package com.dalrizo.sdnewew.util2;

import android.content.Context;

import com.dalrizo.sdnewew.ui.candidate.CandidateManager;

/**
 * Called when a language's theme files have been unpacked into the theme folders: the keyboards,
 * styles and images read from the old files are dropped, so the next keyboard is built from the
 * new ones.
 */
public final class ThemeCleaner {
    public static void clean(Context context, String language) {
        HitapLog.logInfo("ThemeCleaner", "theme files of " + language + " changed");
        CandidateManager.getInstance(context).clearCaches(true);
    }

    public static void cleanTheme(Context context, String language) {
        clean(context, language);
    }
}
