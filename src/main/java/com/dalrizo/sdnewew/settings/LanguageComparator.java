/*
 * Orders language names so that any name starting with "English" comes first, with all such names
 * equal to each other. Other names are compared only by their first character, so "French"
 * precedes "German" and "Greek" ties with "German".
 */
package com.dalrizo.sdnewew.settings;

import java.util.Comparator;

public final class LanguageComparator implements Comparator {
    final AppPrefs outer;

    public LanguageComparator(AppPrefs appPrefs) {
        outer = appPrefs;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        String left = (String) lhs;
        String right = (String) rhs;
        int result;
        if (left.startsWith("English") && right.startsWith("English")) {
            result = 0;
        } else if (left.startsWith("English")) {
            result = -1;
        } else if (right.startsWith("English")) {
            result = 1;
        } else {
            if (left == null || right == null) {
                return 0;
            }
            // Names sharing an initial return 0, so a stable sort keeps their input order.
            char leftInitial = left.charAt(0);
            char rightInitial = right.charAt(0);
            if (leftInitial > rightInitial) {
                return 1;
            }
            if (leftInitial == rightInitial) {
                return 0;
            } else {
                return -1;
            }
        }
        return result;
    }
}
