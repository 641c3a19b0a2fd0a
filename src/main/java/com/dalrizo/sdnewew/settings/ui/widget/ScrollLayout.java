/*
 * A horizontally paged container. Every child is measured to the full size of the container and
 * the children are placed side by side, so scrollX = screen * width selects a page.
 * onInterceptTouchEvent decides when to take a gesture from the children. onTouchEvent then drags
 * the content and, on release, snaps to a page by fling velocity or to the nearest page. The
 * Scroller drives the snap through computeScroll. touchState, lastX and lastY are shared between
 * the two touch methods. setIsScroll(false) turns touches off and makes page changes jump instead
 * of animate.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup{

	private Scroller scroller;
	private float lastX;
	private float lastY;
	private int curScreen;
	private int defaultScreen = 0;
	private static final int TOUCH_STATE_RESET = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private int touchState = TOUCH_STATE_RESET;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	
	public void setIsScroll(boolean scrollEnabled){
		this.scrollEnabled = scrollEnabled;
	}
	
	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private boolean scrollEnabled = true;
	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		curScreen = defaultScreen;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		int childCount = this.getChildCount();
		for(int i = 0; i < childCount; i++) {
			View child = this.getChildAt(i);
			if(child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				final int childHeight = child.getMeasuredHeight();
				// Children sit edge to edge from x 0. GONE children take no space and do not move
				// later pages.
				child.layout(childLeft, 0, childLeft+childWidth, childHeight);
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if(widthMode != MeasureSpec.EXACTLY){
			throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if(heightMode != MeasureSpec.EXACTLY){
			throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
		}
		
		final int count = getChildCount();
		for(int i = 0; i < count; i++) {
			// Each child gets the container's own exact specs, so every page is exactly one
			// container wide.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Keeps the current page aligned after a size change. For example, width 1080 with
		// curScreen 2 gives scrollX 2160.
		scrollTo(curScreen * width, 0);
	}
	
	private void smoothScrollToScreen(int whichScreen) {
		if(!scrollEnabled){
			setToScreen(whichScreen);
		}else{
			// Clamps the target to a valid page index.
			whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
			if (getScrollX() != (whichScreen * getWidth())) {
				final int delta = whichScreen* getWidth() - getScrollX();
				// The duration grows with distance: a delta of 1080 px takes 270 ms. curScreen is
				// updated at the start, before the animation finishes.
				scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta)
						/ 4);
				curScreen = whichScreen;
				invalidate();
			}
		}
		
	}
	
	public void setToScreen(int whichScreen) {
		// With no children, min(whichScreen, -1) gives -1 and max then gives 0, so the index never
		// goes negative.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		curScreen = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);
	}
	
	public int getCurScreen() {
		return curScreen;
	}
	
	@Override
	public void computeScroll() {
		if(scroller.computeScrollOffset()) {
			// Each frame moves to the Scroller's position and asks for another frame, until
			// computeScrollOffset reports that the animation has finished.
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!scrollEnabled){
			// Returning false leaves the touch unconsumed, so it is not handled here.
			return false;
		}
		
		if(velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);	
		
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		final int disX;
		final int disY;
		switch(action) {
		case MotionEvent.ACTION_DOWN:
			if(!scroller.isFinished()){
	            // A touch during a snap stops the snap where it is, so the finger takes over from
	            // there.
	            scroller.abortAnimation();
	        }
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			disX = (int) (lastX - x);
            disY = (int) (lastY - y);

            // Mostly vertical movement is ignored. lastX and lastY are not updated, so the
            // distance builds up until the horizontal part reaches 200 px or the vertical part
            // drops to 10 px or less.
            if (Math.abs(disX) < 200 && Math.abs(disY) > 10) {
                break;
            }
            lastY = y;
            lastX = x;
			// A positive disX means the finger moved left, so the content scrolls right, toward
			// the next page.
			scrollBy(disX, 0);
			break;
		case MotionEvent.ACTION_UP:
			final VelocityTracker tracker = velocityTracker;
			tracker.computeCurrentVelocity(1000);
			final int velocityX = (int) tracker.getXVelocity();
			// Velocity is in px per second. A swipe to the right faster than 600 goes to the
			// previous page, and a swipe to the left faster than 600 goes to the next page.
			if(velocityX > 600 && curScreen > 0) {
				smoothScrollToScreen(curScreen - 1);
			} else if(velocityX < -600 && curScreen < getChildCount() - 1) {
				smoothScrollToScreen(curScreen +1);
			} else {
				final int width = getWidth();
				// Rounds to the nearest page. With width 1080, scrollX 1700 gives (1700 + 540) /
				// 1080 = 2, and scrollX 1500 gives 1.
				smoothScrollToScreen((getScrollX() + width / 2) / width);
			}
			if(velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			touchState = TOUCH_STATE_RESET;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_RESET;
			break;
		}	
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Once a drag has started, every later move is taken without any further checks.
		if((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_RESET)) {
			return true;
		}
		
		final float x = ev.getX();
		final float y = ev.getY();
		switch(action){
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(lastX - x);
			// Only horizontal travel past the system touch slop claims the gesture. lastX is not
			// updated here, so the first drag in onTouchEvent covers the whole distance from the
			// down point.
			if(xDiff > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			// A down event while a snap is still running is intercepted at once, so the layout can
			// be caught in mid-animation.
			touchState = scroller.isFinished() ? TOUCH_STATE_RESET : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = TOUCH_STATE_RESET;
			break;
		}
		return touchState != TOUCH_STATE_RESET;
	}
}
