package com.dalrizo.sdnewew.imecontrol;

import com.dalrizo.sdnewew.keyboard.CandidateCallback;

/**
 * Taps on the candidate bar's toolbar (expression, themes, custom sound, settings).
 */
final class FunctionBarListener implements CandidateCallback
{
    private final FunnyIME ime;

    FunctionBarListener(FunnyIME ime)
    {
        this.ime = ime;
    }

    @Override
    public boolean onKeyCode(int position)
    {
        return ime.openFunctionPanel(position);
    }

    @Override
    public boolean onKeyText(int primaryCode, CharSequence text)
    {
        return false;
    }
}
