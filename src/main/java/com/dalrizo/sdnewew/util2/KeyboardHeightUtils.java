package com.dalrizo.sdnewew.util2;

/**
 * Height of the extra row shown above the keyboard in portrait when it is switched on.
 */
public final class KeyboardHeightUtils {
    /** One sixth of the keyboard height: 100 px for a 600 px keyboard. */
    public static float getExtraHeight(int keyboardHeight) {
        return keyboardHeight / 6f;
    }
}
