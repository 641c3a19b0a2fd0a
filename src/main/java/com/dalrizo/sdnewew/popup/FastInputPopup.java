/*
 * Holds a full-screen popup whose content view darkens the screen except for a strip over the
 * keyboard and offers to turn fast input on or off. The constructor records the candidate view
 * height and keyboard size that the content view reads when drawing. dismiss clears the shared
 * shown flag before closing the window.
 */
package com.dalrizo.sdnewew.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.ui.candidate.CandidateViewContainer;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.NavigationBarUtils;

public class FastInputPopup {
	
	static final String TAG=FastInputPopup.class.getSimpleName();;
	public PopupWindow popupWindow;
	public com.dalrizo.sdnewew.keyboard.FastInputView keyboard;
	public View candidateView;
	private FastInputView contentView;
	InputState dataModel = HitapApp.getInstance().inputState;
	private int keyboardHeight;
	int keyboardWidth;
	int hPos;
	int clipHeight;
	
	public FastInputPopup(Context context,CandidateViewContainer candidateView,com.dalrizo.sdnewew.keyboard.FastInputView keyboard){
		this.keyboard=keyboard;
		this.candidateView=candidateView;
		contentView=new FastInputView(this,context);
		popupWindow = new PopupWindow(contentView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.PopupAlphaAnimation);
		contentView.postInvalidate();
		// hPos is the top of the transparent strip. Without a keyboard or keyboard model,
		// keyboardWidth stays 0, so the cleared strip has no width.
		hPos=candidateView.getCandidateViewHeight();
		HitapLog.logInfo(TAG, "hPos = "+hPos);
		if(keyboard!=null && keyboard.getKeyboard()!=null){
			keyboardWidth=keyboard.getKeyboard().screenWidth;
			keyboardHeight=keyboard.getKeyboard().keyboardHeight;
		}
        clipHeight = NavigationBarUtils.scaleDimension(keyboardHeight);
	}
	
	/**
	 * 取消弹框
	 */
	public final void dismiss(){
		// The shared flag is cleared even when the window is not showing.
		dataModel.fastInputPopupShown.set(false);
		if(popupWindow!=null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}
}
