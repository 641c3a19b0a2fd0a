/*
 * Touch listener that consumes every touch event by returning true, so the view it is set on never
 * handles touches itself.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class TouchBlocker implements android.view.View.OnTouchListener {

	final WallpaperThemeManager manager;
	
	TouchBlocker(WallpaperThemeManager manager){
		this.manager = manager;
	}
	
	@Override
	@SuppressLint({ "ClickableViewAccessibility", "ClickableViewAccessibility" })
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
	
}
