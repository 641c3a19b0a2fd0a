package com.dalrizo.sdnewew.imecontrol;

import com.dalrizo.sdnewew.keyboard.CandidateCallback;

/**
 * Picks from the candidate strip: a word replaces the one being typed, a contact name offers its
 * details. Index 10000 is the arrow of the strip.
 */
final class CandidateBarListener implements CandidateCallback
{
    private final FunnyIME ime;

    CandidateBarListener(FunnyIME ime)
    {
        this.ime = ime;
    }

    @Override
    public boolean onKeyCode(int primaryCode)
    {
        return false;
    }

    @Override
    public boolean onKeyText(int index, CharSequence text)
    {
        if (index == 10000 || text == null)
        {
            return false;
        }
        if (ime.isCandidateFlagSet(index))
        {
            // A contact name: its phone numbers and e-mail are offered instead.
            ime.showContactCandidates(index, text.toString());
            return true;
        }
        ime.commitCandidate(text.toString(), true);
        return true;
    }
}
