/*
 * Consumes every touch on the preview dialog's content panel by returning true, so those touches
 * never reach the dialog's own dismissing onTouchEvent.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class PreviewTouchListener implements View.OnTouchListener {
	
	final ThemePreviewDialog dialog;
	
	PreviewTouchListener(ThemePreviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		return true;
	}

}
