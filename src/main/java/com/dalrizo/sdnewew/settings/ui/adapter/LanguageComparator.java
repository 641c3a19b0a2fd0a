/*
 * Orders language display names so any name starting with "English" sorts first, and all others by
 * their first character alone. Examples: ("English (UK)", "Arabic") gives -1, ("Arabic",
 * "Bengali") gives -1, and ("French", "Finnish") gives 0, so names sharing an initial keep the
 * order a stable sort found them in.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import java.util.Comparator;

public final class LanguageComparator implements Comparator {

    final SettingOneAdapter owner;

    public LanguageComparator(SettingOneAdapter owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        int flag = -1;
        // Both arguments must be Strings, and non-empty ones, since charAt(0) below throws on an
        // empty string.
        String tempString1 = (String) obj1;
        String tempString2 = (String) obj2;
        if (tempString1.startsWith("English") && tempString2.startsWith("English")) {
            return 0;
        } else if (tempString1.startsWith("English")) {
            return flag;
        } else if (tempString2.startsWith("English")) {
            return 1;
        } else {
            if (tempString1 != null && tempString2 != null) {
                char ch1 = tempString1.charAt(0);
                char ch2 = tempString2.charAt(0);
                if (ch1 > ch2) {
                    return 1;
                } else if (ch1 == ch2) {
                    return 0;
                } else {
                    return flag;
                }
            } else {
                return 0;
            }
        }
    }
}
