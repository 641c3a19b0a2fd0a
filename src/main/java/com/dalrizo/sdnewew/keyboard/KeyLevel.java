/*
 * Key levels; KeyFactory allocates one suggested icon per non-NONE level.
 */
package com.dalrizo.sdnewew.keyboard;

public enum KeyLevel {
    NONE,
    LEVEL1,
    LEVEL2,
    LEVEL3;
}
