/*
 * Posted by NoviceGuideView.dismissAfter; when it runs, it asks the guide's IME to dismiss the tip
 * popup.
 */
package com.dalrizo.sdnewew.keyboard;

final class TipDismissRunnable implements Runnable 
{

    public TipDismissRunnable(NoviceGuideView guideView) 
    {
        super();
        tip = guideView;
    }

    final NoviceGuideView tip;
    @Override
    public void run()
    {
        tip.ime.dismissTipPopup();
    }

}
