/*
 * Tests whether an integer code lies in the inclusive range 97 to 174.
 */
package com.dalrizo.sdnewew.engine;

public final class CharRange {
    public static boolean isInputChar(int word) {
        return word >= 97 && word <= 174;
    }
}
