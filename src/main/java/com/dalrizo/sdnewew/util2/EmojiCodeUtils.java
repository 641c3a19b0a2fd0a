package com.dalrizo.sdnewew.util2;

/**
 * The engine hands an emoji candidate as two chars holding its code point, low half first; this
 * turns it into the emoji's text.
 */
public final class EmojiCodeUtils {
    /** Throws when the word is shorter than two chars or holds no valid code point. */
    public static String toEmoji(String word) {
        return new String(Character.toChars(word.charAt(1) << 16 | word.charAt(0)));
    }
}
