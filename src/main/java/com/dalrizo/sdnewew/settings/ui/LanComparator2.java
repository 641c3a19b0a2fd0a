/*
 * Orders LanBean entries for a language list. Used languages come before unused ones, with English
 * names first among the used languages and the rest ordered by their first character. Unused
 * entries are grouped by state in the order 1, 3, 5, 4. For example, an unused entry in state 3
 * compared with one in state 1 returns 1, so state 1 sorts earlier.
 */
package com.dalrizo.sdnewew.settings.ui;

import com.dalrizo.sdnewew.settings.ui.bean.LanBean;

import java.util.Comparator;

public final class LanComparator2 implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object o1, Object o2) {
        LanBean b1 = (LanBean) o1;
        LanBean b2 = (LanBean) o2;
        if (b1.isUsed && b2.isUsed) {
            String ln1 = b1.showName;
            String ln2 = b2.showName;
            // English entries come first among the used languages
            if (ln1.startsWith("English") && ln2.startsWith("English")) {
                return 0;
            }
            if (ln1.startsWith("English")) {
                return -1;
            }
            if (ln2.startsWith("English")) {
                return 1;
            }
            if (ln1 == null || ln2 == null) {
                return 0;
            }
            // Only the first character is compared, so two names that share it, such as French and
            // Finnish, compare as equal.
            char c1 = ln1.charAt(0);
            char c2 = ln2.charAt(0);
            if (c1 > c2) {
                return 1;
            }
            return c1 == c2 ? 0 : -1;
        }
        if (!b1.isUsed) {
            if (b1.state == 1) {
                if (b2.isUsed) {
                    return 1;
                }
                if (b2.state == 1) {
                    return 0;
                }
            } else if (b1.state == 3) {
                if (b2.isUsed) {
                    return 1;
                }
                if (b2.state == 3 || b2.state == 1) {
                    return b2.state == 3 ? 0 : 1;
                }
            } else if (b1.state == 5) {
                if (b2.isUsed) {
                    return 1;
                }
                if (b2.state == 5 || b2.state == 3 || b2.state == 1) {
                    return b2.state == 5 ? 0 : 1;
                }
            } else {
                // An unused entry with a state outside 1, 3, 4 and 5 compares as equal to
                // anything.
                if (b1.state != 4) {
                    return 0;
                }
                return !b2.isUsed && b2.state == 4 ? 0 : 1;
            }
        }
        return -1;
    }
}
