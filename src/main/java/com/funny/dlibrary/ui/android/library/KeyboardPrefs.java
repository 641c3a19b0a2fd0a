package com.funny.dlibrary.ui.android.library;

import android.content.Context;

import com.funny.dlibrary.config.prefs.BooleanSetting;
import com.funny.dlibrary.config.prefs.StringSetting;

/**
 * The application's InputState with the settings of the theme install: whether the theme files
 * are ready (false while they are rewritten) and the name of the theme applied last.
 */
public class KeyboardPrefs extends InputState {
    public final BooleanSetting themeReady = new BooleanSetting(prefs, "themeReady", true);
    public final StringSetting appliedThemeName = new StringSetting(prefs, "appliedThemeName", "");

    public KeyboardPrefs(Context context) {
        super(context);
    }
}
