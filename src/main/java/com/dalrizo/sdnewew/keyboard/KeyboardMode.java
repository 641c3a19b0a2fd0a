package com.dalrizo.sdnewew.keyboard;

/**
 * What the keyboard area shows: the keys (NORMAL) or one of the panels opened from the candidate
 * bar. MODE_B is the expression panel, MODE_C the theme list, MODE_D the settings panel, MODE_E
 * the custom sounds; SPLIT is the split keyboard.
 */
public final class KeyboardMode
{
    public static final int NORMAL = 0;
    public static final int MODE_B = 1;
    public static final int EXPRESSION = MODE_B;
    public static final int MODE_C = 2;
    public static final int MODE_D = 3;
    public static final int MODE_E = 4;
    public static final int SYMBOL = 5;
    public static final int CONTACT = 6;
    public static final int CLOUD = 7;
    public static final int SPLIT = 8;

    private KeyboardMode()
    {
    }
}
