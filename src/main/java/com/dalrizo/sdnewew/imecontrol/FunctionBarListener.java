package com.dalrizo.sdnewew.imecontrol;

import com.dalrizo.sdnewew.keyboard.CandidateCallback;
import com.dalrizo.sdnewew.keyboard.FunctionCandidateView;
import com.dalrizo.sdnewew.keyboard.KeyboardMode;

/**
 * Taps on the candidate bar's toolbar: the position is turned into the icon type shown there
 * (0 expression, 1 symbol, 2 skins, 3 settings, 4 third-party, 5 custom sound) and the panel of
 * that type is opened over the keyboard.
 */
final class FunctionBarListener implements CandidateCallback
{
    private final FunnyIME ime;
    private final FunctionCandidateView toolbar;

    FunctionBarListener(FunnyIME ime, FunctionCandidateView toolbar)
    {
        this.ime = ime;
        this.toolbar = toolbar;
    }

    @Override
    public boolean onKeyCode(int position)
    {
        if (toolbar.iconTypes == null || position < 0 || position >= toolbar.iconTypes.length)
        {
            return false;
        }
        switch (toolbar.iconTypes[position])
        {
            case 0:
                ime.showExpressionPanel(0);
                return true;
            case 1:
                ime.showExpressionPanel(1);
                return true;
            case 4:
                ime.showExpressionPanel(2);
                return true;
            case 2:
                ime.showFunctionPanel(KeyboardMode.MODE_C);
                return true;
            case 3:
                ime.showFunctionPanel(KeyboardMode.MODE_D);
                return true;
            case 5:
                ime.showFunctionPanel(KeyboardMode.MODE_E);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onKeyText(int index, CharSequence text)
    {
        return false;
    }
}
