package com.dalrizo.sdnewew.imecontrol;

/**
 * The input mode of the current field: its language, the layout shown (first: the layout ini
 * name, second: the keyboard mode handed to setKeyboard) and the mode kind. Suggestions are made
 * only in the letter modes (LETTERS, LETTERS_12 and LETTERS_OTHER).
 */
public final class ImeState
{
    public static final int LETTERS = 0;
    public static final int LETTERS_12 = 1;
    public static final int NUMBERS = 2;
    public static final int SYMBOLS = 3;
    public static final int PHONE = 4;
    public static final int LETTERS_OTHER = 6;

    public int mode;
    public String language;
    public CharSequence first;
    public int second;
}
