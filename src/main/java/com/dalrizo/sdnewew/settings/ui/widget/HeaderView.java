/*
 * Inflates header_layout into itself and slides its three child views down from far above to fixed
 * heights. Only the two-argument constructor, the one used when inflating from XML, builds and
 * animates the header; the other constructors leave the layout empty. The offsets are scaled
 * heights from ScreenScale, computed once when the class loads.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;

/**
 * 头部的动画
 */
public class HeaderView extends LinearLayout {

	public HeaderView(Context context) {
		super(context);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		View header = LayoutInflater.from(getContext())
				.inflate(R.layout.header_layout, this);

		final View one = header.findViewById(R.id.one);
		final View two = header.findViewById(R.id.two);
		final View three = header.findViewById(R.id.three);

		// View one stops at -offsetSmall and views two and three at -offsetLarge, so all end above
		// the top edge, with one sitting lower than the other two.
		slideInFrom(one, -offsetSmall);
		slideInFrom(two, -offsetLarge);
		slideInFrom(three, -offsetLarge);

	}

	public HeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 距离上边距离 */
	private static final int offsetSmall = ScreenScale.getInstance()
			.scaleHeight(140);
	private static final int offsetLarge = ScreenScale.getInstance()
			.scaleHeight(200);
	private static final int hiddenOffset = ScreenScale.getInstance()
			.scaleHeight(1000);

	/** y轴移动到距离上边距离
	 * @param YOffset 上边到距离y轴的距离*/
	private static void slideInFrom(final View view, final float YOffset) {

		// The view starts at -hiddenOffset. The overshoot interpolator carries it past YOffset
		// before it settles back, over 1500 ms. ViewPropertyAnimator starts on its own, so no
		// start call is needed.
		view.setAlpha(1);
		view.setY(-hiddenOffset);
		ViewPropertyAnimator animator = view.animate().y(YOffset);
		animator.setDuration(1500);
		animator.setInterpolator(new OvershootInterpolator());

	}
}
