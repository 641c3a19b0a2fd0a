/*
 * Abstract view for a strip of candidate items. Implementations take sizes, a scale and styles,
 * and accept items through addCandidate. They report counts, widths, the selected text and the
 * active index back to callers such as the popup that returns them from getCandidateView.
 */
package com.dalrizo.sdnewew.keyboard;

import android.content.Context;
import android.view.View;

import com.dalrizo.sdnewew.ui.candidate.PopupStyle;

public abstract class CandidateView extends View
{
	public CandidateView(Context context) {
		super(context);
	}
	public abstract void setHeight(int h);
	public abstract void setWidth(int w);
	public abstract int addCandidate(String text, String text2, String text3, int leftStart, int width, int leftStart2, boolean separator, int attrib, boolean flag, Key2 key, boolean flag2);
	public abstract int getCount();
	public abstract int getItemWidth();
	public abstract String getSelectedText();
	public abstract void setCandidateScale(float scale, int n) ;
	public abstract int getContentHeight();
	public abstract int getContentWidth();
	public abstract int getRealWidth();
	public abstract int getRealHeight();
	public abstract int getCurrentActiveIndex();
	public abstract int getCurrentMode();
	public abstract void setDeltaX(int deltaX);
	
	/**
	 * Takes the same two style arguments as CandidatePopup.setCandidateLists; setCandidateData
	 * below matches its popup counterpart too.
	 */
	public abstract void setCandidateLists(PopupStyle normal, PopupStyle press);
	public abstract void setCandidateData(KeyMetrics keyMetrics, float zoomScale);
	
	public abstract int getPaddingX() ;
	
}
