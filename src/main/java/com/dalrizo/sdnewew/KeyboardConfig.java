package com.dalrizo.sdnewew;

import com.dalrizo.sdnewew.settings.ui.bean.LanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The build's keyboard configuration: the preloaded languages, the default keyboard, the language
 * limits, and the switches that screens set while they show.
 */
public final class KeyboardConfig {
    private static KeyboardConfig instance;

    /** True while ThemePreviewActivity is in the foreground. */
    public static boolean isFirstLaunch;
    /** Whether the language screen downloads the likely languages by itself. */
    public static boolean isLanguageEnabled = true;

    /** Whether key icons and labels are drawn. */
    public final boolean enabled = true;
    public final String defaultKeyboard = "en";
    public final int maxLanguages = 3;
    public final int maxActivate = 3;
    public final List<LanBean> lanBeans = new ArrayList<LanBean>();

    private KeyboardConfig() {
        LanBean english = new LanBean();
        english.lanId = "en";
        english.abbreviation = "en";
        english.showName = "English";
        english.isUsed = true;
        // The lexicon is still to download only on x86: an ARM device's first start unpacks it.
        english.isLexiconX86 = true;
        english.state = LanBean.DOWNLOADED;
        english.source = LanBean.SOURCE_PRELOAD;
        lanBeans.add(english);
    }

    public static synchronized KeyboardConfig getInstance() {
        if (instance == null) {
            instance = new KeyboardConfig();
        }
        return instance;
    }
}
