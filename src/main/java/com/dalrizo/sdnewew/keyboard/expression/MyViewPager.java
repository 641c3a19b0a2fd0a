/*
 * ViewPager with a static pageMode that the panel sets to 0, 1 or 2 for emoji, symbol or
 * third-party pages.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPager(Context context) {
		super(context);
	}

	public static int pageMode  = 0;//0 是表情  2是第三方
}
