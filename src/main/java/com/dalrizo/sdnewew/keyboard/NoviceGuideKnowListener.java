package com.dalrizo.sdnewew.keyboard;

import android.view.View;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.AppPrefs;

final class NoviceGuideKnowListener implements View.OnClickListener 
{

    public NoviceGuideKnowListener(NoviceGuideCancelListener cancelListener) 
    {
        super();
        this.cancelListener = cancelListener;
    }

    final NoviceGuideCancelListener cancelListener;
    @Override
    public void onClick(View view)
    {
        boolean firstShowSwitchLanTip = AppPrefs.getInstance().
                getBooleanResPref(R.string.pref_first_show_switch_lan_tip, true);
        int lanCount = AppPrefs.getLanEnabled();
        if(firstShowSwitchLanTip && lanCount > 1)
        {
            // The preference is cleared before switching, so later taps take the plain dismissal
            // path.
            AppPrefs.setBooleanRes(R.string.pref_first_show_switch_lan_tip, false);
            cancelListener.tip.tipType = 1;
            cancelListener.tip.removeAllViews();
            // Invalidating runs onDraw with tipType 1, which draws the language-switch highlight
            // over the now empty view.
            cancelListener.tip.invalidate();
            cancelListener.tip.dismissAfter(3000);
        }
        else
        {
            cancelListener.tip.removeAllViews();
            cancelListener.tip.ime.dismissTipPopup();
        }
    }

}
