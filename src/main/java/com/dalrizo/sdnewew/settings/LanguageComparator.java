package com.dalrizo.sdnewew.settings;

import java.util.Comparator;

public final class LanguageComparator implements Comparator {
    final AppPrefs outer;

    public LanguageComparator(AppPrefs appPrefs) {
        outer = appPrefs;
    }

    /**
     * Both arguments must be non-empty Strings. Names starting with "English" sort first. Others
     * are ordered by their first character only, so "Dansk" and "Deutsch" compare equal.
     */
    @Override
    public final int compare(Object obj1, Object obj2) {
        String s = (String) obj1;
        String s1 = (String) obj2;
        int i;
        if (s.startsWith("English") && s1.startsWith("English")) {
            i = 0;
        } else if (s.startsWith("English")) {
            i = -1;
        } else if (s1.startsWith("English")) {
            i = 1;
        } else {
            if (s == null || s1 == null) {
                return 0;
            }
            char c = s.charAt(0);
            char c1 = s1.charAt(0);
            if (c > c1) {
                return 1;
            }
            if (c == c1) {
                return 0;
            } else {
                return -1;
            }
        }
        return i;
    }
}
