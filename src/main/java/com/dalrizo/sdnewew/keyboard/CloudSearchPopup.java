/*
 * Holds a popup window that shows a CloudSearchView, together with the context, IME, engine and
 * candidate view it was built with. The constructor builds the view with this object as its owner,
 * so the view's click listener can reach both the IME and the window through it. The window is
 * half the screen width and a scaled height.
 */
package com.dalrizo.sdnewew.keyboard;

import android.content.Context;
import android.os.Handler;
import android.widget.PopupWindow;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.engine.IMECoreInterface;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.ui.candidate.CandidateViewContainer;

public final class CloudSearchPopup
{
    public Context context;
    FunnyIME ime;
        
    public InputState appSettings;
    PopupWindow popup;
    
    /**
     * Height comes from a base of 100, scaled through ScreenScale.
     */
    private int popupHeight = ScreenScale.getInstance().scaleHeight(100);
    private Handler handler = new Handler();
    
    private IMECoreInterface engine;
    
    private CloudSearchView cloudView;
    
    public String[] words;
    
    private CandidateViewContainer candidateView;

    public CloudSearchPopup(Context contxt,
            FunnyIME ime, IMECoreInterface engine, CandidateViewContainer candidateView) 
    {
        context = contxt;
        appSettings = HitapApp.getInstance().inputState;
        this.ime = ime;
        this.candidateView = candidateView;
        cloudView = new CloudSearchView(this, contxt);
        int width = ScreenScale.getInstance().screenWidth;
        // The PopupWindow is only created here; nothing in the constructor shows it.
        popup = new PopupWindow(cloudView, width/2, popupHeight);
        this.engine = engine;
    }

}
