/*
 * True for null or zero-length text; text of only whitespace is not empty.
 */
package com.dalrizo.sdnewew.settings.util;

public final class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
