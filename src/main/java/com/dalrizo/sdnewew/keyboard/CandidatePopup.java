/*
 * Abstract popup window for candidate items; implementations own a CandidateView, place and size
 * it, fill it and style it with normal and pressed PopupStyle values.
 */
package com.dalrizo.sdnewew.keyboard;

import android.content.Context;
import android.widget.PopupWindow;

import com.dalrizo.sdnewew.ui.candidate.PopupStyle;

public abstract class CandidatePopup extends PopupWindow
{
	public CandidatePopup(Context context)
	{
		super(context);
	}

	public abstract CandidateView getCandidateView();
    public abstract void showAt(int[] window_location);
    public abstract void setPosition(int[] window_location);
    public abstract void setCandidateSize(int n, int n2);
    public abstract void hide();
	/**
	 * Same parameter list as CandidateView.addCandidate, so an implementation can pass the
	 * arguments straight through to its view.
	 */
	public abstract int addCandidate(String text, String text2, String text3, int leftStart, int width, int leftStart2, boolean separator, int attrib, boolean flag, Key2 key,boolean flag2);
	public abstract void setDelay(long n);
	public abstract void setCandidateScale(float n, int n2);
	public abstract void setCandidateData(KeyMetrics keyMetrics, float zoomScale);
	public abstract void setCandidateLists(PopupStyle normal, PopupStyle press);

}
