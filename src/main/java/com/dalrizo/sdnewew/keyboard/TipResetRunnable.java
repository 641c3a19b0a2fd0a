/*
 * Restarts the type 2 slide animation: it zeroes the progress, re-enables redraws and invalidates,
 * so onDraw draws the first frame again.
 */
package com.dalrizo.sdnewew.keyboard;

final class TipResetRunnable implements Runnable 
{

    public TipResetRunnable(NoviceGuideView guideView) 
    {
        super();
        tip = guideView;
    }

    final NoviceGuideView tip;
    @Override
    public void run()
    {
        tip.slipProgress = 0;
        tip.canInvalidate = true;
        tip.invalidate();
    }

}
