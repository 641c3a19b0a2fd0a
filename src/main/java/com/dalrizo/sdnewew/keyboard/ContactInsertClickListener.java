/*
 * Commits each selected contact candidate as "label:info" text through the IME, then resets the
 * keyboard state and dismisses the candidate popup.
 */
package com.dalrizo.sdnewew.keyboard;

import android.view.View;

final class ContactInsertClickListener implements View.OnClickListener
{
    final ContactCandidateView owner;

    ContactInsertClickListener(ContactCandidateView owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        // Without an IME, nothing is committed and the popup stays open.
        if (KeyboardViewManager.getIme(owner.keyboard) == null) {
            return;
        }
        for (ContactCandidate candidate : owner.candidates)
        {
            if (candidate.selected)
            {
                KeyboardViewManager.getIme(owner.keyboard).commitText(
                        candidate.typeLabel+":"+candidate.infoText);
            }
        }
        KeyboardViewManager.getIme(owner.keyboard).resetKeyboardState();
        KeyboardViewManager.getIme(owner.keyboard).candidateView.dismissPopup();
    }
}
