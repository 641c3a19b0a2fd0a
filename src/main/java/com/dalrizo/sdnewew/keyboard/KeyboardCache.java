/*
 * Shared cache of keyboard layout data: row and column cursors, lines of key strings, six widths
 * and 60 preallocated KeyInfo slots.
 */
package com.dalrizo.sdnewew.keyboard;

import java.util.ArrayList;
import java.util.List;

public final class KeyboardCache
{    
    private static KeyboardCache instance;

    public static KeyboardCache getInstance(boolean resetKeyboard)
    {
        // Passing true discards the old cache and builds a fresh one; no locking is done here.
        if(instance == null || resetKeyboard)
        {
            instance = new KeyboardCache();
        }
        return instance;
    }

    int rowIndex;
    List<ArrayList<String>> lines = new ArrayList<ArrayList<String>>();

    int colIndex;
 
    int[] widths = new int[6];
    
    KeyInfo[] keys = new KeyInfo[60];
    
    public KeyboardCache() 
    {
        // Every slot is filled up front, so indexes 0 to 59 each hold a KeyInfo after
        // construction.
        for (int i = 0; i < 60; i++)
        {
            keys[i] = new KeyInfo(this);
        }
    }

}
