/*
 * Wraps a full-screen popup window around the no-lexicon dialog view and keeps the candidate view,
 * keyboard view and shared input state for that view to use. The constructor only builds the
 * window and sets its fade animation; this class never shows the window itself.
 */
package com.dalrizo.sdnewew.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.keyboard.FastInputView;
import com.dalrizo.sdnewew.ui.candidate.CandidateViewContainer;

public class NoLexiconPopup {
	
	static final String TAG=NoLexiconPopup.class.getSimpleName();;
	public PopupWindow popupWindow;
	public FastInputView keyboard;
	public View candidateView;
	private NoLexiconView contentView;
	InputState dataModel = HitapApp.getInstance().inputState;
	
	public NoLexiconPopup(Context context,CandidateViewContainer candidateView,FastInputView keyboard){
		this.keyboard=keyboard;
		this.candidateView=candidateView;
		contentView=new NoLexiconView(this,context);
		popupWindow = new PopupWindow(contentView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		//popup 动画
		popupWindow.setAnimationStyle(R.style.PopupAlphaAnimation);
	}
	

}
