/*
 * Deletes one character through the panel's input method: it plays the backspace sound, then sends
 * a DEL key down and up.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import android.view.KeyEvent;

import com.dalrizo.sdnewew.keyboard.customtheme.customsound.SoundPlayer;

final class BackspaceRunnable implements Runnable {
    final EmojiPanelView owner;

    BackspaceRunnable(EmojiPanelView emojiPanelView) {
        owner = emojiPanelView;
    }
    @Override
    public final void run() {
        // With no input method attached, nothing happens, not even the sound.
        if(owner.ime != null) {
             SoundPlayer.getInstance().play(0, "key_Backspace.mp3");
             owner.ime.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
        }
    }

}
