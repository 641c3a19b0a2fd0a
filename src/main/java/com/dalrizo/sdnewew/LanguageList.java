package com.dalrizo.sdnewew;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The languages the user is likely to want, best first: the system language, then English.
 */
public final class LanguageList {
    private static LanguageList instance;

    public final String systemLanguage;
    public final List<String> languages = new ArrayList<String>();

    private LanguageList() {
        systemLanguage = Locale.getDefault().getLanguage();
        languages.add(systemLanguage);
        if (!"en".equals(systemLanguage)) {
            languages.add("en");
        }
    }

    public static synchronized LanguageList getInstance() {
        if (instance == null) {
            instance = new LanguageList();
        }
        return instance;
    }
}
