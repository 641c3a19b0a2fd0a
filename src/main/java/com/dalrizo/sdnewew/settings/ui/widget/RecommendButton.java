/*
 * A step button that inflates a layout with an icon and a title. Its inner layout has a width
 * scaled from 900 and shared by all instances. Styled attributes supply the normal and target
 * backgrounds, a start delay, and whether to animate on start. With animate-on-start, the layout
 * starts hidden and a runnable is posted after the delay. The status setters switch background,
 * text color, alpha and icon between the variants for step 1 and step 2. A shake animator along
 * translationX is built once, around position.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;

public class RecommendButton extends RelativeLayout {

	/**
	 * Computed once when the class loads, so every instance starts at the same width.
	 * setLayoutWidth changes only one instance.
	 */
	private static final int layoutWidth;

	static {
		layoutWidth = ScreenScale.getInstance().scaleWidth(900);
	}

	private ImageView stepIcon;
	private TextView titleView;
	RelativeLayout layout;

	private int normalBackground;
	private int targetBackground;
	private int startDelay;
	private boolean animateOnStart;
	public boolean animationStarted;
	int position;

	// Slides the view in from the right screen edge to the given x position.
	static void slideIn(View view, float targetX) {
		// Starts the view fully opaque at x = screenWidth and moves it to targetX over 1500 ms.
		// The overshoot interpolator carries it past the target before it settles. A
		// ViewPropertyAnimator starts by itself on the next frame, so no start() call is needed.
		int screenWidth = ScreenScale.getInstance().screenWidth;
		view.setAlpha(1f);
		view.setX(screenWidth);
		ViewPropertyAnimator animator = view.animate().x(targetX);
		animator.setDuration(1500);
		animator.setInterpolator(new OvershootInterpolator());
	}

	public RecommendButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public RecommendButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RecommendButton(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.RecommendButton);
			// Attribute indices 0 to 3 follow the R.styleable.RecommendButton order. Without attrs,
			// the backgrounds stay 0 and no start animation runs.
			startDelay = ta.getInt(3, 0);
			// Falls back to -1 when the attribute is missing.
			normalBackground = ta.getResourceId(1, -1);
			targetBackground = ta.getResourceId(2, -1);
			animateOnStart = ta.getBoolean(0, false);
			ta.recycle();
		}

		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);

		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.recommend_button, this);

		layout = (RelativeLayout) rootView.findViewById(R.id.layout);
		// This must come after inflate, because layout is looked up in the inflated tree.
		layout.getLayoutParams().width = layoutWidth;
		stepIcon = (ImageView) rootView.findViewById(R.id.num);
		titleView = (TextView) rootView.findViewById(R.id.name);

		if (animateOnStart) {
			// Centering offset: with screenWidth 1080 and layoutWidth 900, position is (1080 -
			// 900) / 2 = 90.
			position = (ScreenScale.getInstance().screenWidth - layoutWidth) / 2;
		} else
			position = 0;

		if (animateOnStart) {
			layout.setAlpha(0f);
			// The layout stays invisible until the runnable runs startDelay ms later.
			postDelayed(new InitialAnimationRunnable(this), startDelay);
		}

		// The keyframes swing +/-25, then +/-15, then +/-6 around position, and end exactly at
		// position. They are captured here, so a later setPosition does not change this animator.
		shakeAnimator = ObjectAnimator.ofFloat(layout, "translationX", new float[]{position, position +25,
                position -25,  position +25, position-25,
                position +15, position-15, position +6, position-6, position+0});
        shakeAnimator.setDuration(1500);
	}

	public void setLayoutWidth(int width) {
		// Unlike the shared static width, this changes only this instance and scales the value
		// first.
		layout.getLayoutParams().width = ScreenScale.getInstance().scaleWidth(
				width);
	}

	public final void centerHorizontal() {
		RelativeLayout.LayoutParams lp = (LayoutParams) layout
				.getLayoutParams();
		// Adds the rule to the inner layout's existing params, so the layout is centered
		// horizontally within this view.
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
	}

	public void setPosition(int pos) {
		position = pos;
	}

	ObjectAnimator shakeAnimator;

	public final void startAnimation() {
		// The flag is set at once, and ResetRunnable is posted to run 3000 ms later.
		animationStarted = true;
		postDelayed(new ResetRunnable(this), 3000);
	}

	/**
	 * Only 1 and 2 change the icon and title; any other value just restores the normal background
	 * and white text. Alpha is not touched, so a layout left at 0.5 by a selected status stays at
	 * 0.5.
	 */
	public void setInitStatus(int what) {
		layout.setBackgroundResource(normalBackground);
		titleView.setTextColor(Color.parseColor("#ffffff"));
		switch (what) {
		case 1:
			stepIcon.setImageResource(R.drawable.icon_step1_d);
			titleView.setText(R.string.recommend_step_1);
			break;
		case 2:
			stepIcon.setImageResource(R.drawable.icon_step2_d);
			titleView.setText(R.string.recommend_step_2);
			break;
		}
	}

	public void setTargetStatus(int what) {
		// Brings the layout to full opacity with the target background. The title text is left
		// unchanged.
		layout.setBackgroundResource(targetBackground);
		layout.setAlpha(1f);
		titleView.setTextColor(Color.parseColor("#0dd4da"));
		switch (what) {
		case 1:
			stepIcon.setImageResource(R.drawable.icon_step1_n);
			break;
		case 2:
			stepIcon.setImageResource(R.drawable.icon_step2_n);
			break;
		}
	}

	/**
	 * Same as setSelectedStatusBlue except for the icon variant: this one uses the _n icons.
	 */
	public void setSelectedStatus(int what) {
		layout.setBackgroundResource(normalBackground);
		titleView.setTextColor(Color.parseColor("#ffffff"));
		layout.setAlpha(0.5f);
		switch (what) {
		case 1:
			stepIcon.setImageResource(R.drawable.icon_step1_n);
			break;
		case 2:
			stepIcon.setImageResource(R.drawable.icon_step2_n);
			break;
		}
	}

	public void setSelectedStatusBlue(int what) {
		layout.setBackgroundResource(normalBackground);
		titleView.setTextColor(Color.parseColor("#ffffff"));
		layout.setAlpha(0.5f);
		switch (what) {
		case 1:
			stepIcon.setImageResource(R.drawable.icon_step1_d);
			break;
		case 2:
			stepIcon.setImageResource(R.drawable.icon_step2_d);
			break;
		}
	}

	public void setButtonClickable(boolean flag) {
		// Changes only clickability; the focus settings from init stay as they are.
		setClickable(flag);
	}

}
