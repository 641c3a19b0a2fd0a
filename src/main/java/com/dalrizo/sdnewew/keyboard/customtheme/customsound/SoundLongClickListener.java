/*
 * Returns whether a long press on a sound item was handled; CustomSoundAdapter passes the result
 * on.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

public interface SoundLongClickListener {
    boolean onSoundLongClick(CustomSoundBean bean);
}
