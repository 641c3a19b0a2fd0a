/*
 * A LinearLayout whose onTouchEvent always returns true, so every touch that reaches the layout
 * itself is consumed there. Children still get first chance at touches through normal dispatch.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class UnClickableLinearLayout extends LinearLayout {

	public UnClickableLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public UnClickableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UnClickableLinearLayout(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

}
