package com.dalrizo.sdnewew.keyboard;

/**
 * Holds the current {@link KeyboardMode}: mode is the panel shown, keyboardMode the keyboard
 * layout kind (SPLIT or NORMAL).
 */
public final class KeyboardTypeHolder
{
    private static KeyboardTypeHolder instance;
    public int mode = KeyboardMode.NORMAL;
    public int keyboardMode = KeyboardMode.NORMAL;

    public static KeyboardTypeHolder getInstance()
    {
        if (instance == null)
        {
            instance = new KeyboardTypeHolder();
        }
        return instance;
    }
}
