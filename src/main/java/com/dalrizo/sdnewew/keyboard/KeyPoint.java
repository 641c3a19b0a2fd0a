/*
 * Holds one character and its x, y position, tied to its KeyboardCache.
 */
package com.dalrizo.sdnewew.keyboard;

public final class KeyPoint
{

    public KeyPoint(KeyboardCache cache) 
    {
        super();
        owner = cache;
    }

    final KeyboardCache owner;
    public char character;
    public int x;
    public int y;
}
