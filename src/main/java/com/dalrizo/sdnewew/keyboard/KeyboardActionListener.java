/*
 * Callback set through setOnKeyboardActionListener; it receives key codes, committed and composing
 * text, text tied to a key id, and cancels.
 */
package com.dalrizo.sdnewew.keyboard;

public interface KeyboardActionListener
{
    void onKeyCode(int keyCode);

    void onText(CharSequence text);

    void onKeyText(int keyID, CharSequence text);

    void onCancel();

    void onComposing(CharSequence text);
}
