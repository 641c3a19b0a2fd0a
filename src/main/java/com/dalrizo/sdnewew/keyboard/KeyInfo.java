/*
 * Plain holder for one cached key: its label, code, index and bounding box, tied to the
 * KeyboardCache that created it.
 */
package com.dalrizo.sdnewew.keyboard;

public final class KeyInfo
{

    public KeyInfo(KeyboardCache cache)
    {
        super();
        owner = cache;
    }

    final KeyboardCache owner;
    public char label;
    public int code;
    /** 对应索引 */
    public int index;
    public int left;
    public int top;
    public int width;
    public int height;
}
