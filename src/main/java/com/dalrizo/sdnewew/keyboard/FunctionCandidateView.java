/*
 * Draws a horizontally scrollable row of function icons on a canvas and reports taps on them.
 * There are three icons in MODE_B and four in other modes. applyTheme picks the icons from the
 * registry that CandidateManager supplies. onLayout and computeOverflow split the content width
 * into equal item slots, build the matching hit rects and size the scrollable content.
 * drawBackground then paints only the slots inside the current scroll window and tracks the first
 * and last visible index as the offset changes. handleTouch routes each gesture to one of three
 * paths. It can drag the popup window after a long press when draggable, scroll the row, or pass
 * the event to onTouch, which calls listener.onKeyCode with the tapped position. Item counts live
 * in static fields, so every instance reads and writes the same values.
 */
package com.dalrizo.sdnewew.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.SoundPlayer;
import com.dalrizo.sdnewew.keyboard.expression.MyViewPager;
import com.dalrizo.sdnewew.keyboard.layers.ScrollableView;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.ui.ColorFilters;
import com.dalrizo.sdnewew.ui.DrawableStates;
import com.dalrizo.sdnewew.ui.FunctionIconRegistry;
import com.dalrizo.sdnewew.ui.ThemeStyle;
import com.dalrizo.sdnewew.ui.candidate.CandidateManager;
import com.dalrizo.sdnewew.ui.candidate.CandidateViewContainer;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public final class FunctionCandidateView extends ScrollableView implements Observer {
	/**
	 * Shared by all instances; init copies totalItemCount and lastItemIndex into the per-instance
	 * totalItems and lastIndex.
	 */
	public static int itemCount;
	public static int lastItemIndex;
	public static int totalItemCount;
	/**
	 * Horizontal inset, scaled by ScreenScale, that narrows the selected item's background on each
	 * side.
	 */
	private static final int iconInset = ScreenScale.getInstance().scaleWidth(40);
	/**
	 * Vibrator pattern: 1 ms off, then 50 ms on; onLongPress plays it once with repeat -1.
	 */
	public static final long[] vibratePattern = new long[] { 1, 50 };
	public int themeType;
	private Vector<RectF> itemRects;
	private Paint textPaint;
	private Paint.FontMetricsInt fontMetrics;
	/**
	 * Target font height in pixels: textSize times display density times keyboard scale; snapBack
	 * fits the paint's size to it.
	 */
	private int targetItemWidth;
	/**
	 * Holds the font's bottom-minus-top height as measured by getTextHeight, not a text width.
	 */
	private double textWidth;
	private float itemWidth;
	private int itemTop;
	/**
	 * Minimum finger travel, about 2 dp in pixels, before a popup drag moves the window.
	 */
	private int dragThreshold;
	/**
	 * Raw and local down positions for popup dragging; -1 marks that the next MOVE must start a
	 * new drag.
	 */
	private float downRawX;
	private float downRawY;
	private float localDownX;
	private float localDownY;
	private int parentWidth;
	private int parentHeight;
	private int displayWidth;
	private int displayHeight;
	/**
	 * Distance from the visible display frame's top to the content view's top; subtracted from raw
	 * Y so the window position is in content coordinates.
	 */
	private int statusBarOffset;
	private int totalItems;
	private int lastIndex;
	/**
	 * Parallel to iconTypes: itemDrawables[i] is drawn at position i, and iconTypes[i] is the
	 * registry slot it came from.
	 */
	private Drawable[] itemDrawables;
	private Rect padding;
	private int contentWidth2;
	private int contentHeight2;
	private Drawable backgroundDrawable;
	public int itemPadding;
	private Vibrator vibrator;
	public CandidateCallback listener;
	public CandidateViewContainer popupView;
	public boolean draggable;
	public int[] iconTypes;
	/**
	 * Item indices with -1 meaning none; the handler and LongPressTask also write these, so they
	 * are package-visible.
	 */
	int longPressIndex = -1;
	int touchIndex = -1;
	int selectedIndex = -1;
	public boolean highlighted = false;
	private int textSize = 16;
	/**
	 * Used as the view's full height in onLayout and for vertical centering in drawBackground.
	 */
	public int viewHeight2 = -1;
	/**
	 * Inclusive range of items drawn last frame; drawBackground updates it as the scroll offset
	 * changes.
	 */
	public int firstVisibleIndex = 0;
	public int lastVisibleIndex = 0;
	/**
	 * Visible windows of this frame and the previous one; comparing their left edges tells
	 * drawBackground which way the row scrolled.
	 */
	private Rect currentClip = new Rect();
	private Rect previousClip = new Rect();
	private LongPressTask longPressTask2 = new LongPressTask(this);
	public boolean scrolling = false;
	private boolean dragging2 = false;
	private boolean dragStarted = false;
	boolean moved = false;
	/**
	 * Posts the delayed -1 message that clears a moved touch after touch-up.
	 */
	private Handler handler = new FunctionCandidateHandler(this);
	public FunnyIME ime;
	private FunctionIconRegistry theme;

	public FunctionCandidateView(Context context, FunnyIME ime) {
		super(context);
		this.ime = ime;
		this.label = "FunnyIMEFunctionCandidateView";
		init(context);
		// Fetches the registry when none is held or the held one reports ready. The second
		// applyTheme runs only if the first produced no drawables.
		if ((this.theme == null || this.theme.ready)) {
			this.theme = CandidateManager.getInstance(this.context).getWordList();
			if (this.theme != null) {
				applyTheme(this.theme);
			}
		}
		if (itemDrawables == null) {
			applyTheme(this.theme);
		}
		// Publishes the item count to the static fields that init, onLayout and computeOverflow
		// read.
		itemCount = itemDrawables.length;
		totalItemCount = itemDrawables.length;
		lastItemIndex = totalItemCount - 1;
	}

	/**
	 * Runs on any CandidateManager notification. If a style exists for themeType, the view adopts
	 * its paddings, reloads the background, rebuilds the paint, applies the padding and redraws.
	 * The scroll offset returns to zero in both cases.
	 */
	@Override
	public final void update(Observable observable, Object data) {
		if ((observable instanceof CandidateManager)) {
			CandidateManager wordListManager = (CandidateManager) observable;
			ThemeStyle style = wordListManager.getCandidateView(themeType);
			HitapLog.logInfo("FunnyIMEFunctionCandidateView", " set theme for function candidate view");
			if (style != null) {
				this.padding = style.paddings;
				HitapLog.logInfo("FunnyIMEFunctionCandidateView",
						"mContentWidth = " + this.contentWidth2 + ", mContentHeight = " + this.contentHeight2);
				this.backgroundDrawable = context.getResources().getDrawable(R.drawable.symbol_bg);
				init(context);
				setPadding(padding.left, padding.top, padding.right, padding.bottom);
				invalidateLater();
				onContentChanged();
			}
			setOffset(0, 0);
		}
	}

	/**
	 * Rebuilds the hit-rect vector and the text paint, fits the text size, then copies the static
	 * counts. It runs from the constructor and on each style update, so those counts must already
	 * be set.
	 */
	private void init(Context context) {
		this.itemRects = new Vector();
		this.targetItemWidth = ((int) (this.textSize * context.getResources().getDisplayMetrics().density
				* KeyboardSizeState.getScale()));
		this.textPaint = new Paint();
		// White, darkened through ColorFilters, is the text colour.
		int color = this.context.getResources().getColor(android.R.color.white);
		this.textPaint.setColor(ColorFilters.darkenColor(color));
		this.textPaint.setTextSize(this.textSize);
		this.textPaint.setAntiAlias(true);
		snapBack();
		// Example: density 3.0 gives a 6-pixel drag threshold.
		this.dragThreshold = ((int) (2.0F * context.getResources().getDisplayMetrics().density));
		this.totalItems = totalItemCount;
		this.lastIndex = lastItemIndex;
	}

	/**
	 * Steps the paint's text size by 1 until the font height fits targetItemWidth. Starting above
	 * the target, it shrinks until the height is no longer above it. Starting below, it grows to
	 * the first size whose height reaches the target, then backs off one step, so the result sits
	 * just under the target.
	 */
	private void snapBack() {
		Paint paint = this.textPaint;
		float textSize = paint.getTextSize();
		this.textWidth = getTextHeight(paint);
		if (this.textWidth > this.targetItemWidth) {
			for (; this.textWidth > this.targetItemWidth; this.textWidth = getTextHeight(paint)) {
				textSize -= 1.0F;
				paint.setTextSize(textSize);
			}
			return;
		}
		while (this.textWidth < this.targetItemWidth) {
			textSize += 1.0F;
			paint.setTextSize(textSize);
			this.textWidth = getTextHeight(paint);
		}
		paint.setTextSize(textSize - 1.0F);
		this.textWidth = getTextHeight(paint);
	}

	/**
	 * Returns the drawable at position index, after refreshing the registry by the same rule as
	 * the constructor. Returns null when there are no drawables or index is past the end.
	 */
	private Drawable showScrollbar(int index) {
		Drawable scrollbar;

		if ((this.theme == null) || (this.theme.ready)) {
			this.theme = CandidateManager.getInstance(this.context).getWordList();
			if (this.theme != null) {
				applyTheme(this.theme);
			}
		}
		if (this.itemDrawables == null) {
			applyTheme(this.theme);
		}
		if (this.itemDrawables != null && this.itemDrawables.length > index) {
			scrollbar = this.itemDrawables[index];
		} else {
			scrollbar = null;
		}

		return scrollbar;
	}

	/**
	 * Chooses which registry icons appear and in what order. MODE_B uses slots 0, 4 and 1; other
	 * modes use 0, 2, 5 and 3. iconTypes keeps each position's slot so that drawItem can decide
	 * its selected state.
	 */
	private void applyTheme(FunctionIconRegistry theme) {
		if (KeyboardTypeHolder.getInstance().mode == KeyboardMode.MODE_B) {
			this.itemDrawables = new Drawable[3];
			this.itemDrawables[0] = theme.functionIcons[0];
			this.itemDrawables[1] = theme.functionIcons[4];
			this.itemDrawables[2] = theme.functionIcons[1];
			iconTypes = new int[3];
			iconTypes[0] = 0;
			iconTypes[1] = 4;
			iconTypes[2] = 1;
		} else {
			this.itemDrawables = new Drawable[4];
			this.itemDrawables[0] = theme.functionIcons[0];
			this.itemDrawables[1] = theme.functionIcons[2];
			this.itemDrawables[2] = theme.functionIcons[5];
			this.itemDrawables[3] = theme.functionIcons[3];
			iconTypes = new int[4];
			iconTypes[0] = 0;
			iconTypes[1] = 2;
			iconTypes[2] = 5;
			iconTypes[3] = 3;
		}
	}

	/**
	 * Stops any running fling and snaps the horizontal offset back to zero.
	 */
	public final void computeScrollRange() {
		stopScroller();
		if (this.offsetX != 0) {
			setOffset(0, 0);
		}
	}

	/**
	 * Recomputes the visible range only when none is known yet or the row is at offset 0.
	 * lastVisibleIndex becomes the item before the first one whose left edge reaches
	 * contentWidth2. Example: padding.left 0, itemWidth 100, contentWidth2 250 and four items give
	 * lefts 0, 100, 200, 300, so lastVisibleIndex is 2.
	 */
	private void hideScrollbar() {
		int startWidth = this.padding.left;
		int index;
		if ((this.lastVisibleIndex == 0) || (this.offsetX == 0)) {
			computeScrollRange();
			this.firstVisibleIndex = 0;
			for (index = 0; index <= this.lastIndex; index++) {
				if ((int) (startWidth + index * this.itemWidth) >= this.contentWidth2) {
					this.lastVisibleIndex = (index - 1);
					break;
				}
			}
			// index equals totalItems only when the loop ran to the end without a break; every
			// item fits, so all are visible.
			if ((this.lastVisibleIndex == 0) || (index == this.totalItems)) {
				this.lastVisibleIndex = this.lastIndex;
			}
		}
	}

	/**
	 * Reapplies the theme, republishes the counts, recomputes the slot width and rebuilds the
	 * rects. It then resizes the content to hold every item plus the horizontal padding, and
	 * redraws.
	 */
	public final void computeOverflow() {
		if ((this.theme == null) || (this.theme.ready)) {
			this.theme = CandidateManager.getInstance(this.context).getWordList();
			if (this.theme != null) {
				applyTheme(this.theme);
			}
		} else {
			applyTheme(this.theme);
		}
		totalItemCount = this.itemDrawables.length;
		lastItemIndex = totalItemCount - 1;
		this.totalItems = totalItemCount;
		this.lastIndex = lastItemIndex;
		itemCount = this.itemDrawables.length;
		// Slot width is the content width split evenly, with a floor of 1.7 times itemPadding.
		// Example: 400 px and 4 items give 100, but itemPadding 80 raises it to 136. The content
		// then becomes 544 px plus padding, so the row scrolls.
		this.itemWidth = ((float) this.contentWidth2 / itemCount);
		int w = (int) (this.itemPadding * 1.7D);
		if (this.itemWidth < w) {
			this.itemWidth = w;
		}
		buildItemRects();
		setViewSize((int) (this.itemWidth * this.totalItems + this.padding.left + this.padding.right), this.viewHeight2);
		hideScrollbar();
		invalidateLater();
	}

	/**
	 * Detects taps on the hit rects. It receives events already shifted into content coordinates.
	 * Actions 0, 1 and 2 are DOWN, UP and MOVE, and the method always returns true.
	 */
	@Override
	public final boolean onTouch(MotionEvent motionEvent) {
		HitapLog.logInfo("FunnyIMEFunctionCandidateView", "onTouchEvent:" + motionEvent.toString());
		int itemIndex = findItemIndex(motionEvent.getX(), motionEvent.getY());
		// While highlighted, touches on position 1 are ignored entirely.
		if (!this.highlighted || itemIndex != 1) {
			switch (motionEvent.getAction()) {
			case 0:
				this.moved = false;
				this.touchIndex = itemIndex;
				// Starts the 180 ms long-press timer. It cancels any earlier pending run first,
				// then sets pressed so that cancelPending can remove this one.
				if (itemIndex >= 0) {
					this.longPressTask2.cancelPending();
					this.longPressTask2.postDelayed(this.longPressTask2, 180L);
					this.longPressTask2.pressed = true;
					this.longPressTask2.pendingIndex = itemIndex;
				}
				break;
			case 1:
				// A tap counts only if the finger stayed on the item where it went down; the
				// listener receives the position, not the registry slot.
				if ((!this.moved) && (this.touchIndex >= 0)) {
					this.selectedIndex = this.touchIndex;
					if (this.listener != null) {
						ime.refreshCustomSound();
						CandidateCallback callback = this.listener;
						int tappedIndex = this.touchIndex;
						itemIndex = this.touchIndex;
						float left = 0.0F;
						float right = 0.0F;
						if ((this.itemRects != null) && (itemIndex <= this.itemRects.size() - 1)) {
							RectF rect = this.itemRects.elementAt(itemIndex);
							left = rect.left;
							right = rect.right;
						}
						callback.onKeyCode(tappedIndex);
						SoundPlayer.getInstance().play(0, "key_Toolbar.mp3");
					}
				}
				// The delayed -1 message clears the indices only if moved is set; the indices are
				// also cleared at once below.
				this.handler.sendEmptyMessageDelayed(-1, 180L);
				this.touchIndex = -1;
				this.longPressIndex = -1;
				invalidateLater();
				break;
			case 2:
				// moved reflects only the current position, so sliding back onto the original item
				// makes the tap valid again.
				if (this.touchIndex != itemIndex) {
					this.moved = true;
				} else {
					this.moved = false;
				}
				break;
			}
		}
		return true;
	}

	/**
	 * Decides whether the gesture is a horizontal scroll and returns true while touchState is
	 * nonzero. Once scrolling has begun, later MOVE events skip all processing and just return
	 * true.
	 */
	@Override
	public final boolean handleHorizontalTouch(MotionEvent event) {
		boolean finish = false;

		if (!canScroll()) {
			return finish;
		}

		int action = event.getAction();
		// Fling velocity is tracked only for the events processed here.
		if ((action != MotionEvent.ACTION_MOVE) || (this.touchState == 0)) {
			trackVelocity(event);

			float x = event.getX();
			float y = event.getY();
			int dx;
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					this.lastX = x;
					this.lastY = y;
					this.downX = x;
					this.downY = y;
					this.residualX = 0;
					this.totalDragX = 0.0F;
					if (this.horizontal) {
						dx = Math.abs(this.scroller.getFinalX() - this.scroller.getCurrX());
						// On a down during a fling, one that is finished or within touchSlop of
						// its end is stopped and treated as a fresh touch. Otherwise the down
						// catches the fling and counts as scrolling.
						if ((this.scroller.isFinished()) || (dx < this.touchSlop)) {
							this.touchState = 0;
							this.scroller.abortAnimation();
							break;
						}
						this.touchState = 1;
					}
					break;

					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						this.touchState = 0;
						cancelLongPress();
						releaseVelocityTracker();
					break;

					case MotionEvent.ACTION_MOVE:
						dx = (int) Math.abs(x - this.lastX);
						int dy = (int) Math.abs(y - this.lastY);
						boolean xMoved = dx > this.touchSlop;
						boolean yMoved = dy > this.touchSlop;
						if ((!xMoved) && (!yMoved)) {
							break;
						}

						// Horizontal travel beyond touchSlop starts scrolling and cancels both
						// long-press timers; vertical travel only cancels them.
						if (xMoved) {
							this.touchState = 1;
							this.totalDragX += Math.abs(this.lastX - x);
							this.lastX = x;
							this.residualX = 0;
							cancelLongPress2();
							cancelLongPress();
							break;
						}

						if (yMoved) {
							cancelLongPress2();
							cancelLongPress();
						}
					break;
			}
		}

		if (this.touchState != 0) {
			finish = true;
		}

		return finish;
	}

	/**
	 * Scans the hit rects in order with inclusive edges, so a shared boundary goes to the lower
	 * index. Returns -1 when nothing matches or the rects were cleared by reset.
	 */
	private int findItemIndex(float x, float y) {
		int i = -1;
		if (this.itemRects != null) {
			int count = this.itemRects.size();
			for (int index = 0; index < count; index++) {
				RectF rect = this.itemRects.elementAt(index);
				if ((rect.left <= x) && (rect.right >= x) && (rect.top <= y) && (rect.bottom >= y)) {
					i = index;
					break;
				}
			}
		}
		return i;
	}

	/**
	 * Takes the height from viewHeight2 and the width from this.width, minus padding. It applies
	 * the same slot-width rule as computeOverflow, then builds the rects and sizes the content.
	 */
	@Override
	public final void onLayout(int left, int top, int right, int bottom) {
		int width = this.viewHeight2;
		this.contentHeight2 = (width - this.padding.top - this.padding.bottom);
		this.contentWidth2 = (this.width - this.padding.left - this.padding.right);
		this.itemWidth = ((float) this.contentWidth2 / itemCount);
		int w = (int) (this.itemPadding * 1.7D);
		if (this.itemWidth < w) {
			this.itemWidth = w;
		}
		Drawable localDrawable = showScrollbar(0);
		if (localDrawable != null) {
			localDrawable.setState(DrawableStates.stateEnabled);
		}
		buildItemRects();
		setViewSize((int) (this.itemWidth * this.totalItems + this.padding.left + this.padding.right), width);
		// Vertical offset that centres the content in the view. Example: height 120 and content
		// height 100 give 120 - 110 = 10.
		this.itemTop = width - (this.viewHeight2 + this.contentHeight2) / 2;
		hideScrollbar();
	}

	/**
	 * Clears touch, long-press and selection highlights when scrolling ends, and redraws only if
	 * one was set.
	 */
	@Override
	public final void onScrollEnd() {
		if ((this.touchIndex != -1) || (this.longPressIndex != -1) || (this.selectedIndex != -1)) {
			this.touchIndex = -1;
			this.longPressIndex = -1;
			this.selectedIndex = -1;
			invalidateLater();
		}
	}

	/**
	 * Builds one rect per index from 0 to lastIndex, each itemWidth wide and contentHeight2 tall,
	 * starting at padding.top. These are content coordinates, matching the offset-shifted events
	 * in onTouch.
	 */
	private void buildItemRects() {
		if (this.itemRects == null) {
			this.itemRects = new Vector();
		}
		this.itemRects.clear();
		float left = this.padding.left;
		float top = this.padding.top;
		for (int index = 0; index <= this.lastIndex; index++) {
			this.itemRects.add(new RectF());
			// The left edge is truncated to int. Example: padding.left 10 and itemWidth 100.5 make
			// item 1 span 110 to 210.5.
			int width = (int) (left + index * this.itemWidth);
			this.itemRects.elementAt(index).set(width, top, width + this.itemWidth,
					top + this.contentHeight2);
		}
	}

	/**
	 * Paints only the items inside the visible window [offsetX, offsetX + inner width], updating
	 * the visible range incrementally. Scrolling toward the start walks down from
	 * lastVisibleIndex. Scrolling toward the end walks up from firstVisibleIndex. An unchanged
	 * offset redraws the known range.
	 */
	@Override
	public final void drawBackground(Canvas canvas) {
		try {
			if (!this.horizontal) {
				return;
			}

			int left = this.offsetX;
			int top = this.offsetY;
			int right = this.offsetX + this.width - paddingLeft - paddingRight;
			int bottom = this.offsetY + this.height - paddingTop - paddingBottom;
			this.previousClip.set(this.currentClip);
			this.currentClip.set(left, top, right, bottom);
			// Resets an out-of-range first index so that the loops below start inside the item
			// list.
			if ((this.firstVisibleIndex < 0) || (this.firstVisibleIndex > this.lastIndex)) {
				this.firstVisibleIndex = 0;
			}
			// Rects are rebuilt whenever there are fewer of them than items, for example after the
			// item count grows.
			if ((this.itemRects != null) && (this.itemRects.size() < this.totalItems)) {
				this.itemRects.clear();
				buildItemRects();
			}
			int newLeft = this.currentClip.left;
			int newRight = this.currentClip.right;
			int prevLeft = this.previousClip.left;
			int contentHeight = this.contentHeight2;
			float paddingLeftVal = this.padding.left;
			// Vertical centering offset, passed to drawItem as each item's top.
			float vPadding = (this.viewHeight2 - this.contentHeight2) / 2;
			float iWidth = this.itemWidth;
			if (newLeft <= prevLeft) {
				if (newLeft < prevLeft) {
					// Items starting at or past the window's right edge shrink lastVisibleIndex.
					// The first item ending at or before the left edge fixes firstVisibleIndex and
					// stops the walk. Reaching item 0 makes it the first visible item. Every other
					// item is drawn.
					for (int itemRight = this.lastVisibleIndex; itemRight >= 0; itemRight--) {
						float itemRightVal = paddingLeftVal + itemRight * iWidth;
						if (itemRightVal >= newRight) {
							this.lastVisibleIndex -= 1;
						} else {
							if ((int) (itemRightVal + iWidth) <= newLeft) {
								this.firstVisibleIndex = (itemRight + 1);
								break;
							}
							if (itemRight == 0) {
								this.firstVisibleIndex = itemRight;
							}
							drawItem(canvas, itemRight, itemRightVal, vPadding, iWidth, contentHeight);
						}
					}

				} else if (newLeft == prevLeft){
					for (int i = this.firstVisibleIndex; i <= this.lastVisibleIndex; i++) {
						float itemLeft = paddingLeftVal + i * iWidth;
						drawItem(canvas, i, itemLeft, vPadding, iWidth, contentHeight);
					}
				}
			} else {
				// Items ending at or before the left edge advance firstVisibleIndex. The first
				// item starting at or past the right edge sets lastVisibleIndex to the item before
				// it and stops the walk. Reaching lastIndex marks it as last visible.
				for (int itemLeft = this.firstVisibleIndex; itemLeft <= this.lastIndex; itemLeft++) {
					float itemRightVal = paddingLeftVal + itemLeft * iWidth;
					if ((int) (itemRightVal + iWidth) <= newLeft) {
						this.firstVisibleIndex += 1;
					} else {
						if (itemLeft == this.lastIndex) {
							this.lastVisibleIndex = this.lastIndex;
						}
						if (itemRightVal >= newRight) {
							this.lastVisibleIndex = (itemLeft - 1);
							break;
						}
						drawItem(canvas, itemLeft, itemRightVal, vPadding, iWidth, contentHeight);
					}
				}
			}
			HitapLog.logInfo("FunnyIMEFunctionCandidateView", "mSelectedItemIndex = " + this.selectedIndex);
		} catch (Exception e) {
			// Any exception during drawing is printed and swallowed, so the frame ends without
			// items rather than propagating.
			e.printStackTrace();
		}
	}

	/**
	 * Draws the icon at one position. Its state depends on the keyboard mode and pager page, and
	 * the selected item also gets a pressed-state background behind it.
	 */
	private void drawItem(Canvas canvas, int itemIndex, float itemLeft, float itemTop, float itemWidth,
			float itemHeight) {
		if (itemIndex > this.lastIndex) {
			return;
		}
		Drawable bgDrawable = this.backgroundDrawable;
		Drawable itemDrawable = showScrollbar(itemIndex);
		// Nothing is drawn while the registry reports ready.
		if (itemDrawable == null || this.theme.ready) {
			return;
		}
		int[] stateEnabled = DrawableStates.stateEnabled;
		// Position 1 is shown disabled while highlighted, unless the mode rule below marks it
		// selected.
		if (this.highlighted && (1 == itemIndex)) {
			stateEnabled = DrawableStates.stateDisabled;
		}
		int kbMode = KeyboardTypeHolder.getInstance().mode;
		// An icon is selected when its registry slot matches the current mode: slots 0, 1 and 4
		// for MODE_B on pager pages 0, 1 and 2, slot 2 for MODE_C, slot 3 for MODE_D and slot 5
		// for MODE_E.
		switch (this.iconTypes[itemIndex]) {
		case 0:
			if (KeyboardMode.MODE_B == kbMode && MyViewPager.pageMode == 0) {
				stateEnabled = DrawableStates.stateSelected;
			}
			break;
		case 1:
			if (KeyboardMode.MODE_B == kbMode && MyViewPager.pageMode == 1)
				stateEnabled = DrawableStates.stateSelected;
			break;
		case 2:
			if (KeyboardMode.MODE_C == kbMode) {
				stateEnabled = DrawableStates.stateSelected;
			}
			break;
		case 3:
			if (KeyboardMode.MODE_D == kbMode) {
				stateEnabled = DrawableStates.stateSelected;
			}
			break;
		case 4:
			if (KeyboardMode.MODE_B == kbMode && MyViewPager.pageMode == 2)
				stateEnabled = DrawableStates.stateSelected;
			break;
		
		case 5:
			if (KeyboardMode.MODE_E == kbMode)
				stateEnabled = DrawableStates.stateSelected;
			break;
		}

		itemDrawable.setState(stateEnabled);
		// The icon is an itemPadding square centred in the slot. Example: itemWidth 136 and
		// itemPadding 80 give an x offset of 28.
		int iconOffsetX = (int) (itemWidth - this.itemPadding) / 2;
		int iconOffsetY = (int) (itemHeight - this.itemPadding) / 2;
		// The background follows the same slot-and-mode rules as the icon, but uses the pressed
		// state.
		if (bgDrawable != null) {
			int[] stateBg = DrawableStates.stateEnabled;
			int bgMode = KeyboardTypeHolder.getInstance().mode;
			switch (this.iconTypes[itemIndex]) {
			case 0:
				if (KeyboardMode.MODE_B == bgMode && MyViewPager.pageMode == 0)
					stateBg = DrawableStates.statePressed;
				break;
			case 1:
				if (KeyboardMode.MODE_B == bgMode && MyViewPager.pageMode == 1)
					stateBg = DrawableStates.statePressed;
				break;
			case 2:
				if (KeyboardMode.MODE_C == bgMode) {
					stateBg = DrawableStates.statePressed;
				}
				break;
			case 3:
				if (KeyboardMode.MODE_D == bgMode) {
					stateBg = DrawableStates.statePressed;
				}
				break;
			case 4:
				if (KeyboardMode.MODE_B == bgMode && MyViewPager.pageMode == 2)
					stateBg = DrawableStates.statePressed;
				break;
			case 5:
				if (KeyboardMode.MODE_E == bgMode)
					stateBg = DrawableStates.statePressed;
				break;
			}
			// The background is drawn only for the selected item, inset by iconInset on each side
			// and by 2 px at top and bottom.
			if (stateBg != DrawableStates.stateEnabled) {
				bgDrawable.setState(stateBg);
				bgDrawable.setBounds((int) (iconInset + itemLeft), (int) (itemTop + 2.0F),
						(int) (itemLeft + itemWidth - iconInset), (int) (itemTop + itemHeight - 2.0F));
				Drawable filteredBgDrawable = ColorFilters.applyFilter(bgDrawable, true);
				filteredBgDrawable.draw(canvas);
			}
		}

		// drawDrawableInRect shrinks this square further to the icon's aspect ratio.
		drawDrawableInRect(canvas, itemDrawable,
				new Rect((int) itemLeft + iconOffsetX, (int) itemTop + iconOffsetY,
						(int) (this.itemPadding + itemLeft + iconOffsetX), (int) (this.itemPadding + itemTop + iconOffsetY)));
		// Showing the slot 3 icon in MODE_D clears the settings-tip preference. In other modes, a
		// new-feature badge is drawn at the top-right corner of the icon square while that
		// preference is true.
		if (this.iconTypes[itemIndex] == 3) {
			if (KeyboardTypeHolder.getInstance().mode == KeyboardMode.MODE_D) {
				AppPrefs.getInstance();
				AppPrefs.setBooleanRes(R.string.pref_keyboard_settings_icon_tip, false);
			} else {
				AppPrefs.getInstance();
				boolean showNewHint = AppPrefs.getBooleanResPref(R.string.pref_keyboard_settings_icon_tip, false);
				AppPrefs.getInstance();
				AppPrefs.getBooleanResPref(R.string.is_first_show_keyboard, true);
				Drawable newFeatureDrawable = this.context.getResources().getDrawable(R.drawable.new_feature);
				Rect newFeatureRect = new Rect(
						(int) (iconOffsetX + itemLeft + this.itemPadding - newFeatureDrawable.getIntrinsicWidth()),
						(int) itemTop + iconOffsetY, (int) (this.itemPadding + itemLeft + iconOffsetX),
						(int) (iconOffsetY + itemTop + newFeatureDrawable.getIntrinsicHeight()));
				if (showNewHint) {
					drawDrawableInRect(canvas, newFeatureDrawable, newFeatureRect);
				}
			}
		}
	}

	/**
	 * Shrinks rect to the drawable's aspect ratio, centred, then draws it through the night
	 * filter. Returns the adjusted rect, or null for a null drawable or any exception, such as
	 * division by a zero intrinsic size.
	 */
	private static Rect drawDrawableInRect(Canvas canvas, Drawable drawable, Rect rect) {
		try {
			if (drawable != null) {
				int drawableWidth = drawable.getIntrinsicWidth();
				int drawableHeight = drawable.getIntrinsicHeight();

				int rectWidth = rect.right - rect.left;
				int rectHeight = rect.bottom - rect.top;
				// The side with less excess over the rect is kept and the other side is trimmed.
				// Example: a 40x20 drawable in an 80x80 rect compares -40 with -60. The else
				// branch trims the height by 80 - 20*80/40 = 40, leaving 80x40 with 20 px off the
				// top and bottom.
				if (drawableWidth - rectWidth <= drawableHeight - rectHeight) {
					int spareWidth = rectWidth - drawableWidth * rectHeight / drawableHeight;
					rect.left += (spareWidth / 2);
					rect.right -= (spareWidth - spareWidth / 2);
				} else {
					int spareHeight = rectHeight - drawableHeight * rectWidth / drawableWidth;
					rect.top += (spareHeight / 2);
					rect.bottom -= (spareHeight - spareHeight / 2);
				}
				int right = rect.right;
				int left = rect.left;
				int bottom = rect.bottom;
				int top = rect.top;
				drawable.setBounds(rect);
				Drawable filterDrawable = ColorFilters.applyNightFilter(drawable);
				filterDrawable.draw(canvas);
				return rect;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Removes pending handler messages so that a delayed -1 cannot act after reset. Drops the
	 * rects, which buildItemRects recreates, along with the visible range and the background.
	 */
	@Override
	public final void reset() {
		this.handler.removeCallbacksAndMessages(null);
		this.popupView = null;
		if (this.itemRects != null) {
			this.itemRects.clear();
			this.itemRects = null;
		}
		this.firstVisibleIndex = 0;
		this.lastVisibleIndex = 0;
		this.backgroundDrawable = null;
		setOverlayDrawable(null);
	}

	/**
	 * Cancels the pending long-press run started in onTouch and clears the selection and
	 * long-press highlights.
	 */
	public final void needsSnapBack() {
		cancelLongPress2();
		this.selectedIndex = -1;
		this.longPressIndex = -1;
	}

	/**
	 * Font height in pixels from the integer font metrics: bottom minus top.
	 */
	private double getTextHeight(Paint paint) {
		this.fontMetrics = paint.getFontMetricsInt();
		return this.fontMetrics.bottom - this.fontMetrics.top;
	}

	private void cancelLongPress2() {
		this.longPressTask2.cancelPending();
	}

	/**
	 * Clears popup-drag state only when draggable; the -1 positions make the next MOVE start a new
	 * drag.
	 */
	private void resetDragState() {
		if (this.draggable) {
			this.dragging2 = false;
			this.dragStarted = false;
			this.downRawX = -1.0F;
			this.downRawY = -1.0F;
			this.localDownX = -1.0F;
			this.localDownY = -1.0F;
		}
	}

	/**
	 * Top-level touch router. DOWN resets drag state and schedules the base class's long press. In
	 * popup-drag mode, set by onLongPress, MOVE events reposition the IME window. Otherwise events
	 * go to scrolling or, when the overlay is visible, to onTouch.
	 */
	@Override
	public final boolean handleTouch(MotionEvent event) {
		int action = event.getAction();
		int maskedAction = action & 0xFF;
		boolean finish = true;
		float dx = 0.0F;
		float dy = 0.0F;
		if (maskedAction == MotionEvent.ACTION_DOWN) {
			this.dragging = false;
			resetDragState();
			this.longPressPending = true;
			postDelayed(this.longPressTask, this.longPressTimeout);
			this.downRawX = event.getX();
			this.downRawY = event.getY();
		}
		if (this.dragging2) {
			if (maskedAction == MotionEvent.ACTION_MOVE) {
				// This is the first MOVE after a long press. The drag starts only if the popup and
				// its parent are on screen: highlights are cleared and the finger, parent size,
				// display frame and status-bar offset are recorded. Otherwise drag mode ends.
				if (this.downRawX == -1.0F) {
					boolean popupOnScreen = false;
					if ((this.popupView != null) && (this.popupView.isShown()) && (this.popupView.getParent() != null)
							&& (((ViewGroup) this.popupView.getParent()).isShown())) {
						needsSnapBack();
						onScrollEnd();
						this.downRawX = event.getRawX();
						this.downRawY = event.getRawY();
						this.localDownX = event.getX();
						this.localDownY = event.getY();
						this.dragStarted = true;
						this.parentWidth = ((ViewGroup) this.popupView.getParent()).getWidth();
						this.parentHeight = ((ViewGroup) this.popupView.getParent()).getHeight();
						Rect rect = new Rect();
						this.popupView.getWindowVisibleDisplayFrame(rect);
						this.displayWidth = rect.width();
						this.displayHeight = rect.height();
						if (FunnyIME.instance != null) {
							this.statusBarOffset = (rect.top - FunnyIME.instance.getWindow().findViewById(android.R.id.content).getTop());
						} else {
							this.statusBarOffset = rect.top;
						}
						popupOnScreen = true;
					}
					this.dragging2 = popupOnScreen;
					return finish;
				}

				float rawX = event.getRawX();
				float rawY = event.getRawY();
				if (this.draggable) {
					// Movement under dragThreshold from the last position is ignored, so jitter
					// does not move the window.
					if ((Math.abs(rawX - this.downRawX) < this.dragThreshold)
							&& (Math.abs(rawY - this.downRawY) < this.dragThreshold)) {
						return true;
					}
					this.dragging2 = true;
					// Subtracting the local down point keeps the finger at the same place within
					// the view. The result is clamped to the display. Example: display 1080,
					// parent 1000 and dx 120 clamp to 80.
					dx = rawX - this.localDownX;
					dy = rawY - this.localDownY - this.statusBarOffset;
					if (dx <= 0.0F) {
						dx = 0.0F;
					} else if (dx + this.parentWidth >= this.displayWidth) {
						dx = this.displayWidth - this.parentWidth;
					}
					if (dy <= 0.0F) {
						dy = 0.0F;
					} else if (dy + this.parentHeight > this.displayHeight) {
						dy = this.displayHeight - this.parentHeight;
					}
					onScrollEnd();
					FunnyIME service = FunnyIME.instance;
					// message 81 asks the IME to move the popup window to (dx, dy)
					if (service.mainHandler != null) {
						Message message = service.mainHandler.obtainMessage(81, (int) dx, (int) dy);
						service.mainHandler.sendMessage(message);
					}
					if (this.dragStarted) {
						this.dragStarted = false;
					}
					// The reference point moves with every accepted step, so the threshold applies
					// to each step, not the total.
					this.downRawX = rawX;
					this.downRawY = rawY;
				}
				return finish;
			} else {
				// Non-MOVE events in drag mode report unhandled.
				finish = false;
			}
		} else {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				int x = (int) Math.abs(event.getX() - this.downRawX);
				int y = (int) Math.abs(event.getY() - this.downRawY);
				// Travel beyond touchSlop from the down point cancels the base long press.
				if ((x > touchSlop) || (y > touchSlop)) {
					cancelLongPress();
				}
			}
			if (this.dragging) {
				finish = handleDrag(event);
			} else if (checkScrollStart(event)) {
				this.dragging = true;
				finish = handleDrag(event);
			} else {
				if (!this.overlayVisible) {
					return finish;
				}
				// A copy shifted by the scroll offset lets onTouch compare against
				// content-coordinate rects; the copy is recycled afterwards.
				MotionEvent overlayEvent = MotionEvent.obtain(event);
				overlayEvent.offsetLocation(this.offsetX, this.offsetY);
				finish = onTouch(overlayEvent);
				overlayEvent.recycle();
			}
		}
		// UP, CANCEL and HOVER_MOVE end scrolling and popup dragging and cancel the long press.
		if ((maskedAction == MotionEvent.ACTION_CANCEL) || (maskedAction == MotionEvent.ACTION_UP)
				|| (maskedAction == MotionEvent.ACTION_HOVER_MOVE)) {
			this.dragging = false;
			resetDragState();
			cancelLongPress();
		}
		return finish;
	}

	/**
	 * Gets the vibrator lazily and plays the pattern once. When draggable, it enters popup-drag
	 * mode with the -1 sentinel so that the next MOVE initialises the drag.
	 */
	@Override
	public final void onLongPress() {
		if (this.vibrator == null) {
			this.vibrator = ((Vibrator) this.context.getSystemService("vibrator"));
		}
		this.vibrator.vibrate(vibratePattern, -1);
		if (this.draggable) {
			this.dragging2 = true;
			this.downRawX = -1.0F;
			this.downRawY = -1.0F;
		}
		super.onLongPress();
	}
}
