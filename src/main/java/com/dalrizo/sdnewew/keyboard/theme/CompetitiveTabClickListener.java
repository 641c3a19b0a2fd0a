/*
 * Click handler for the competitive tab button: it plays sound 0 through SoundPlayer, then
 * switches the owning ThemeListView to that tab only while its local tab is shown.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.view.View;

import com.dalrizo.sdnewew.keyboard.customtheme.customsound.SoundPlayer;

final class CompetitiveTabClickListener implements View.OnClickListener {

    private final ThemeListView view;

    CompetitiveTabClickListener(ThemeListView owner) {
        view = owner;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.getInstance().play(0, null);
        if (view.localTab) {
            view.showCompetitiveTab();
        }
    }
}
