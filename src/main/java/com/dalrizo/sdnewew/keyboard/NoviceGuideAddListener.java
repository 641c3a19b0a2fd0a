/*
 * Handles the guide dialog's Add button: it opens the language settings activity in a new, cleared
 * task, then empties the guide view and dismisses the tip popup.
 */
package com.dalrizo.sdnewew.keyboard;

import android.content.Intent;
import android.view.View;

import com.dalrizo.sdnewew.settings.ui.SettingLanActivity;

final class NoviceGuideAddListener implements View.OnClickListener
{
    public NoviceGuideAddListener(NoviceGuideView guideView) 
    {
        super();
        tip = guideView;
    }

    final NoviceGuideView tip;

    @Override
    public void onClick(View view)
    {
        Intent i = new Intent(tip.context, SettingLanActivity.class);
        // NEW_TASK is required because the start comes from the guide's application context rather
        // than from an activity; CLEAR_TASK drops any activities already in that task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        tip.context.startActivity(i);
        tip.removeAllViews();
        tip.ime.dismissTipPopup();
    }
}
