/*
 * Receives the bean of a tapped sound item from CustomSoundAdapter.onClick.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

public interface SoundClickListener {
    void onSoundClick(CustomSoundBean bean);
}
