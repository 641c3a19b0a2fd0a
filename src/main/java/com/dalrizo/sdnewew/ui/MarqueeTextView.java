/*
 * A TextView that always reports itself focused, so focus-dependent behavior such as marquee
 * scrolling runs without real focus. Its constructors only forward to TextView.
 */
package com.dalrizo.sdnewew.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView{

	public MarqueeTextView(Context context) {
		super(context);
		
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
	@Override
	public boolean isFocused() {
	  return true; 
	}
}
