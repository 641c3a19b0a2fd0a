/*
 * An EditText that hands the Back key to its hosting Activity before the input method sees it,
 * then consumes the event so it goes no further.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText类的子类
 * 
 * @extends EditText 重写了父类的dispatchKeyEventPreIme方法
 */
public class EditTextPreIme extends EditText {

	public EditTextPreIme(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextPreIme(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public EditTextPreIme(Context context) {
		super(context);
	}
	
	/**在dispatchKeyEventPreIme这个回调方法中，把后退键事件交给Activity处理；
	注意return为true；不为true的话，后退键会继续被当作普通的
	后退键处理，而导致界面返回上一层。*/
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		boolean result = false;
		// getContext() must be an Activity, or the cast throws ClassCastException. Both the down
		// and the up Back events reach onKeyDown, since the event's action is not checked.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			((Activity) getContext()).onKeyDown(KeyEvent.KEYCODE_BACK, event);  
			result = true;
		} else {
			result = super.dispatchKeyEventPreIme(event);
		}
		return result;
	}
	
}
