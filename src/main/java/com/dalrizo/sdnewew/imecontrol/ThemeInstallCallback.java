package com.dalrizo.sdnewew.imecontrol;

import com.dalrizo.sdnewew.service.CallbackStub;
import com.dalrizo.sdnewew.service.Params;

/**
 * Result of a theme that the keyboard's theme panel applied (tag "keyboard_theme"): the
 * "installing" cover over the keyboard (FunnyIME.keyboardPopup) is taken away.
 */
final class ThemeInstallCallback extends CallbackStub
{
    private final FunnyIME ime;

    ThemeInstallCallback(FunnyIME ime)
    {
        this.ime = ime;
    }

    @Override
    public void onThemeInstalled(Params params)
    {
        if (params != null && "keyboard_theme".equals(params.requestTag) && ime.keyboardPopup != null
                && ime.keyboardPopup.isShowing())
        {
            ime.keyboardPopup.dismiss();
        }
    }
}
