/*
 * Two keyboard kinds, each with an integer code: DEFAULT is 0 and HASEARTH is 1.
 */
package com.dalrizo.sdnewew.keyboard;

public enum KeyboardType
{
    DEFAULT(0),
    HASEARTH(1);

    public int code;

    KeyboardType(int code)
    {
        this.code = code;
    }
}
