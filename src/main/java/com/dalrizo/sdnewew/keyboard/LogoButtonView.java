/*
 * Logo button that reacts only to the first press. Unless the keyboard is in split mode, it
 * reloads the custom sound, resets the IME's keyboard state and plays key_Logo.mp3 through the
 * sound player. Every touch event is reported as consumed.
 */
package com.dalrizo.sdnewew.keyboard;

import android.content.Context;
import android.view.MotionEvent;

import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.SoundPlayer;
import com.dalrizo.sdnewew.keyboard.layers.DrawableScrollView;

public final class LogoButtonView extends DrawableScrollView {

    private FunnyIME ime;
    private KeyboardTypeHolder keyboardStatus;

    public LogoButtonView(Context context, FunnyIME ime) {
        super(context);
        this.ime = ime;
        this.keyboardStatus = KeyboardTypeHolder.getInstance();

    }

    @Override
    public final boolean onTouch(MotionEvent motionEvent) {
        // Masking strips the pointer index bits; further fingers arrive as ACTION_POINTER_DOWN and
        // fall through.
        final int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (keyboardStatus.keyboardMode != KeyboardMode.SPLIT) {
                    ime.refreshCustomSound();
                    ime.resetKeyboardState();
                    SoundPlayer.getInstance().play(0, "key_Logo.mp3");
                }
                break;
            }
        }
        return true;
    }
}
