/*
 * Click handler for the local tab button: it plays sound 0 through SoundPlayer, then opens the
 * owning ThemeListView's local tab unless it is already shown.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.view.View;

import com.dalrizo.sdnewew.keyboard.customtheme.customsound.SoundPlayer;

final class LocalTabClickListener implements View.OnClickListener {

    private final ThemeListView view;

    LocalTabClickListener(ThemeListView owner) {
        view = owner;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.getInstance().play(0, null);
        if (!view.localTab) {
            view.showLocalTab();
        }
    }
}
