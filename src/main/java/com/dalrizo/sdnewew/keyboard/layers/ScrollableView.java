/*
 * Holds the scroll, padding, overlay and scrollbar logic for a region drawn inside a host View;
 * subclasses supply background drawing and touch responses. layout sets the box, and setViewSize
 * and setPadding derive the content size. handleTouch routes each MotionEvent: checkScrollStart
 * decides whether a drag begins, and handleDrag then moves offsetX or offsetY and, on release, may
 * snap back over 400 ms or start a Scroller fling. Events that are not part of a drag are shifted
 * by the offset and passed to onTouch. Only one axis is active at a time, and horizontal is
 * checked before vertical everywhere. Redraw requests and the long-press callback are posted to
 * the host View.
 */
package com.dalrizo.sdnewew.keyboard.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Interpolator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.Scroller;

import com.dalrizo.sdnewew.ui.DrawableStates;
import com.dalrizo.sdnewew.ui.ScrollBarDrawable;
import com.dalrizo.sdnewew.util2.VelocityTracker2;

/**
 * <p>
 * 滚动视图逻辑单元：不依赖Android View，自行管理尺寸、内边距、叠加图片、
 * 触摸拖动、惯性滚动、越界回弹以及滚动条的绘制，重绘通过宿主View完成。
 * </p>
 * 
 * <p>
 * 滚动视图模板：
 * <ul>
 * <li>通过<code>setViewSize</code>来设定全局尺寸.</li>
 * <li>用<code>drawBackground</code>方法渲染基准视图到特定画布.</li>
 * <li>在<code>onTouch(MotionEvent)</code>方法中响应触摸事件.</li>
 * <li>通过<code>onLayout</code>方法管理视图布局.</li>
 * <li>调用<code>drawScrollbar(Canvas)</code>将滚动条绘于特定画布.</li>
 * <li>清除资源调用<code>reset</code></li>
 * <li>填充边距调用<code>setPadding</code></li>
 * </ul>
 * </p>
 */
public abstract class ScrollableView {

    /**
     * Values for scrollState. init starts it at PRESSED, and isIdle is true only for IDLE.
     * touchState uses IDLE and TOUCH.
     */
    protected static final int SCROLL_STATE_IDLE = 0;

    protected static final int SCROLL_STATE_TOUCH = 1;

    protected static final int SCROLL_STATE_PRESSED = 4;

    /**
     * Values for clampMode. CLAMP makes canScroll always true and sets scrollable on each resize.
     * ALWAYS derives scrollable from the content size. IDLE, the default, leaves scrollable as it
     * is.
     */
    protected static final int SCROLL_MODE_CLAMP = 0;

    protected static final int SCROLL_MODE_ALWAYS = 1;

    protected static final int SCROLL_MODE_IDLE = 2;

    /**
     * Scales the fling distance in handleDrag: distance = (drag length + covered fraction * speed)
     * * 0.14.
     */
    private static final float FLING_FRICTION = 0.14f;

    /**
     * Before the distance is computed, the fling speed is clamped into [250, 2500] pixels per
     * second, keeping its sign.
     */
    private static final int MIN_FLING_VELOCITY = 250;

    private static final int MAX_FLING_VELOCITY = 2500;

    /**
     * Upper limit for a fling's duration in milliseconds. The vertical path also uses it as the
     * starting duration.
     */
    private static final int MAX_FLING_DURATION = 2500;

    /**
     * The box in host View coordinates, set by layout. contentRect mirrors it for invalidation.
     */
    protected int left;

    protected int right;

    protected int top;

    protected int bottom;

    public int paddingLeft;

    public int paddingRight;

    public int paddingTop;

    public int paddingBottom;

    protected boolean hasPadding = false;

    /**
     * Box size, derived in layout as right minus left and bottom minus top.
     */
    public int width;

    public int height;

    /**
     * viewWidth and viewHeight minus the padding, recomputed by setViewSize and setPadding.
     */
    protected int contentWidth;

    protected int contentHeight;

    /**
     * Full scrollable size given to setViewSize. needsSnapBack and snapBack compare it with the
     * inner box to find the maximum offset.
     */
    protected int viewWidth;

    protected int viewHeight;

    protected int scrollState;

    /**
     * Drawn over the content by drawOverlay. Its bounds are reset to the box size whenever
     * overlayDirty is set.
     */
    protected Drawable overlay;

    protected boolean overlayDirty;

    public String label;

    /**
     * When false, handleTouch consumes events outside a drag without calling onTouch.
     */
    public boolean overlayVisible;

    /**
     * Current scroll position. setOffset changes it and asks for a redraw.
     */
    public int offsetX;

    public int offsetY;

    // 触发惯性滚动所需的最小速度
    protected int flingMinDistance = 600;

    /**
     * Scrollbar animation state. drawScrollbar reads its state, values, interpolator and owner
     * drawable.
     */
    public KeyFrameRunner scrollbar;

    /**
     * Set by setViewSize and setClampMode. When false, a vertical drag is clamped to the content
     * range and snap-back is skipped.
     */
    protected boolean scrollable;

    /**
     * Runs fling and snap-back animations. It is created in init only when a Context is given.
     */
    public Scroller scroller;

    /**
     * Choose the scroll axis together with horizontal. Because horizontal is tested first in every
     * branch, setting both gives only horizontal scrolling.
     */
    protected boolean vertical = false;

    protected boolean enabled = false;

    public boolean horizontal = false;

    /**
     * Created lazily by trackVelocity and dropped by releaseVelocityTracker when a gesture ends.
     */
    protected VelocityTracker2 velocityTracker = null;

    public float lastY;

    public float downX;

    public float downY;

    public float lastX;

    /**
     * Sum of absolute movement in the current gesture. A fling needs more than 25 pixels of it.
     */
    protected float totalDragY;

    public float totalDragX;

    /**
     * Fraction left over after the last whole-pixel scroll step. It is kept so that sub-pixel
     * motion adds up instead of being lost to int truncation.
     */
    protected float residualY;

    public float residualX;

    /**
     * Distance in pixels that a move must exceed to start a drag, taken from ViewConfiguration.
     */
    public int touchSlop;

    /**
     * Offset a horizontal fling aims to end at, recorded when the fling starts.
     */
    protected int flingTarget;

    /**
     * Cap passed to computeVelocity on release.
     */
    protected int maxFlingVelocity;

    /**
     * Limit on the distance of a single fling along its axis.
     */
    protected int maxOffsetY;

    public int maxOffsetX;

    /**
     * Host View used for posting tasks and invalidating. Without it, postDelayed returns false and
     * nothing is queued.
     */
    public View view;

    protected Rect contentRect;

    public int longPressTimeout;

    /**
     * Set on touch down and cleared when a drag starts or the gesture ends. LongPressTask runs
     * onLongPress only while it is set.
     */
    public boolean longPressPending = false;

    public Runnable longPressTask;

    /**
     * Becomes true once checkScrollStart reports a drag. From then on, each later event of the
     * gesture goes straight to handleDrag.
     */
    public boolean dragging = false;

    public int touchState = SCROLL_STATE_IDLE;

    // 滚动条位置：1 为左侧，其余为右侧
    public int gravity = 0;

    /**
     * Gates every scrollbar show, hide and draw.
     */
    public boolean scrollbarEnabled = false;

    protected int clampMode = SCROLL_MODE_IDLE;

    private boolean pending = false;

    public Context context;

    public ScrollableView(Context context) {
        init(context);
    }

    public ScrollableView(Context context, View view) {
        this.view = view;
        init(context);
    }

    /**
     * scrollState starts as PRESSED, so isIdle is false until setScrollState(SCROLL_STATE_IDLE) is
     * called. The scroller and the ViewConfiguration values are set only for a non-null Context.
     */
    private void init(Context context) {
        this.context = context;
        scrollState = SCROLL_STATE_PRESSED;
        overlayVisible = true;
        contentRect = new Rect();
        if (context != null) {
            scroller = new Scroller(context);
            ViewConfiguration conf = ViewConfiguration.get(context);
            touchSlop = conf.getScaledTouchSlop();
            maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
            longPressTimeout = ViewConfiguration.getLongPressTimeout();
        }
        longPressTask = new LongPressTask(this);
    }

    /**
     * Hook for subclasses to release their drawables.
     */
    public void reset() {
    }

    /**
     * 通过宿主View异步重绘本视图区域。
     */
    public final void invalidateLater() {
        // Posting with zero delay defers the invalidate to a later pass of the host's message
        // queue.
        postDelayed(new InvalidateTask(this), 0L);
    }

    /**
     * Hook called when the padding changes, and by layout when notifyChanged is set.
     */
    public void onContentChanged() {
    }

    protected final void refreshSize() {
        setViewSize(viewWidth, viewHeight);
    }

    /**
     * The content size is the given size minus the padding; for example, 300 wide with 10+10
     * padding gives 280. In ALWAYS mode, scrollable is true only when the content exceeds the
     * inner box on the active axis: a view height of 500 with a box of 200 and 20 padding gives
     * 480-180=300>0.
     */
    public final void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        contentWidth = width - paddingLeft - paddingRight;
        contentHeight = height - paddingTop - paddingBottom;
        if (clampMode == SCROLL_MODE_ALWAYS) {
            int offset = 0;
            if (horizontal)
                offset = Math.max(0, contentWidth - (this.width - paddingLeft - paddingRight));
            else if (vertical)
                offset = computeScrollRange();
            scrollable = offset > 0;
        } else if (clampMode == SCROLL_MODE_CLAMP)
            scrollable = true;
    }

    /**
     * The overlay fills the box and is shifted by the scroll offset. The translate is undone after
     * drawing instead of saving the canvas.
     */
    public void drawOverlay(Canvas canvas) {
        Drawable d = overlay;
        if (d != null) {
            int dx = offsetX;
            int dy = offsetY;
            if (overlayDirty) {
                d.setBounds(0, 0, width, height);
                overlayDirty = false;
            }
            int[] state = overlay.getState();
            if (state == DrawableStates.statePressed)
                ;
            // The OR of the two offsets is zero only when both are zero, so the translate is
            // skipped when the view is not scrolled.
            if ((dx | dy) == 0)
                d.draw(canvas);
            else {
                canvas.translate(dx, dy);
                d.draw(canvas);
                canvas.translate(-dx, -dy);
            }
        }
    }

    public void drawBackground(Canvas canvas) {
    }

    /**
     * Returns false and does nothing when the box is unchanged. The view size is seeded from the
     * box only while a view dimension is still 0, and this happens before onLayout runs.
     */
    public final boolean layout(int l, int t, int r, int b, boolean notifyChanged) {
        boolean changed = false;
        if (left != l || top != t || right != r || bottom != b) {
            changed = true;
            left = l;
            top = t;
            right = r;
            bottom = b;
            contentRect.set(l, t, r, b);
            width = right - left;
            height = bottom - top;
            if (viewHeight == 0 || viewWidth == 0)
                setViewSize(width, height);
            onLayout(l, t, r, b);
            if (notifyChanged)
                onContentChanged();
            overlayDirty = true;
        }
        return changed;
    }

    public void onLayout(int l, int t, int r, int b) {
    }

    /**
     * A new drawable gets the enabled state, and null detaches and drops the current overlay. In
     * both cases the bounds are redone on the next draw and a redraw is posted.
     */
    public final void setOverlayDrawable(Drawable drawable) {
        if (drawable != overlay) {
            if (drawable != null) {
                overlay = drawable;
                overlay.setState(DrawableStates.stateEnabled);
            } else if (overlay != null) {
                overlay.setCallback(null);
                overlay = null;
            }
            overlayDirty = true;
            invalidateLater();
        }
    }

    /**
     * hasPadding is set to true here when any side is positive, and nothing in this class clears
     * it. On a change, only the content size is recomputed from the current view size before the
     * hook is notified.
     */
    public final void setPadding(int left, int top, int right, int bottom) {
        boolean currentChanged = false;
        if (paddingLeft != left) {
            currentChanged = true;
            paddingLeft = left;
        }
        if (paddingTop != top) {
            currentChanged = true;
            paddingTop = top;
        }
        if (paddingRight != right) {
            currentChanged = true;
            paddingRight = right;
        }
        if (paddingBottom != bottom) {
            currentChanged = true;
            paddingBottom = bottom;
        }
        if (left > 0 || top > 0 || right > 0 || bottom > 0)
            hasPadding = true;
        if (currentChanged) {
            contentWidth = viewWidth - paddingLeft - paddingRight;
            contentHeight = viewHeight - paddingTop - paddingBottom;
            onContentChanged();
        }
    }

    public final boolean isIdle() {
        return scrollState == SCROLL_STATE_IDLE;
    }

    /**
     * A redraw is posted only when the state actually changes.
     */
    public void setScrollState(int state) {
        boolean changed = state != scrollState;
        scrollState = state;
        if (changed)
            invalidateLater();
    }

    /**
     * Also removes the queued LongPressTask, so it does not fire later.
     */
    public final void cancelLongPress() {
        if (longPressPending) {
            longPressPending = false;
            if (view != null)
                view.removeCallbacks(longPressTask);
        }
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        if (view == null)
            return false;
        return view.postDelayed(r, delayMillis);
    }

    public void onLongPress() {
    }

    /**
     * Receives events outside a drag, in content coordinates. handleTouch returns its result.
     */
    public boolean onTouch(MotionEvent event) {
        return false;
    }

    /**
     * Hit test in box-local coordinates. The right and bottom edges are excluded.
     */
    public final boolean contains2(float x, float y) {
        return x >= 0 && x < width && y >= 0 && y < height;
    }

    /**
     * ACTION_DOWN resets dragging, so each gesture is classified afresh. The event on which
     * checkScrollStart first returns true is also passed to handleDrag. Other events are copied,
     * shifted by the scroll offset and given to onTouch, and the copy is recycled afterwards.
     */
    public boolean handleTouch(MotionEvent event) {
        boolean ret = true;
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN)
            dragging = false;
        if (dragging)
            ret = handleDrag(event);
        else if (checkScrollStart(event)) {
            dragging = true;
            ret = handleDrag(event);
        } else {
            if (!overlayVisible)
                return ret;
            MotionEvent e = MotionEvent.obtain(event);
            e.offsetLocation(offsetX, offsetY);
            ret = onTouch(e);
            e.recycle();
        }
        // Ending the drag on UP, CANCEL or HOVER_MOVE keeps the next gesture from being routed
        // straight to handleDrag.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_HOVER_MOVE)
            dragging = false;
        return ret;
    }

    /**
     * Moves the offset along the active axis while the finger moves and decides on release between
     * snap-back, fling or nothing. Returns false only when neither axis is enabled.
     */
    public final boolean handleDrag(MotionEvent event) {
        boolean ret = false;
        if (horizontal) {
            ret = true;
            trackVelocity(event);
            int action = event.getAction();
            final float x = event.getX();
            final float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    stopScroller();
                    lastX = x;
                    downX = x;
                    downY = y;
                    residualX = totalDragX = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (horizontal && touchState == SCROLL_STATE_TOUCH && canScroll()) {
                        // dx is positive when the finger moves left, which increases offsetX, and
                        // the previous residual is included. For example, lastX 100, residual 0.4
                        // and x 97.2 give dx 3.2, a scroll of 3 and a new residual of 0.2.
                        float dx = lastX + residualX - x;
                        float adx = Math.abs(dx);
                        // For movement under one pixel, lastX is left unchanged so that it keeps
                        // adding up until a whole pixel is reached.
                        if (adx >= 1.0f) {
                            int deltaX = 0;
                            totalDragX += adx;
                            deltaX = (int) dx;
                            scrollBy(deltaX, 0);
                            lastX = x;
                            residualX = dx - deltaX;
                            onScrollEnd();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchState = SCROLL_STATE_IDLE;
                    releaseVelocityTracker();
                    longPressPending = false;
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchState == SCROLL_STATE_TOUCH) {
                        if (horizontal) {
                            onScrollEnd();
                            if (!canScroll()) {
                                releaseVelocityTracker();
                                touchState = SCROLL_STATE_IDLE;
                                longPressPending = false;
                                break;
                            }
                            if (needsSnapBack())
                                snapBack();
                            else {
                                VelocityTracker2 tracker = velocityTracker;
                                tracker.computeVelocity(maxFlingVelocity);
                                int velX = (int) tracker.xVelocity;
                                int diffX = (int) (x - downX);
                                int maxVel = flingMinDistance;
                                totalDragX += Math.abs(lastX + residualX - x);
                                // A fling needs more than 25 pixels of total drag and a speed
                                // above flingMinDistance, which is 600 by default.
                                boolean scale = totalDragX > 25 && Math.abs(velX) > maxVel;
                                if (scale) {
                                    stopScroller();
                                    if (canScroll() && width != 0) {
                                        int absVx, duration;
                                        float dx, direction;
                                        if ((absVx = Math.abs(velX)) > MAX_FLING_VELOCITY)
                                            velX = (absVx = MAX_FLING_VELOCITY)
                                                    * (velX >= 0 ? 1 : -1);
                                        else if (absVx < MIN_FLING_VELOCITY)
                                            velX = (absVx = MIN_FLING_VELOCITY)
                                                    * (velX >= 0 ? 1 : -1);
                                        int ax = Math.abs(diffX);
                                        // direction is the fraction of the box width covered since
                                        // the down event, capped at 1. For example, width 400, a
                                        // drag of 100 and a speed of 1000 give 0.25, so the
                                        // distance is (100+250)*0.14=49.
                                        direction = Math.min(1, ax * (1.0f) / width);
                                        dx = (ax + direction * absVx) * FLING_FRICTION;
                                        if (dx > maxOffsetX)
                                            dx = maxOffsetX;
                                        int position = offsetX;
                                        // A velocity of zero or less (finger moving left) scrolls
                                        // forward, limited to the remaining overflow. A positive
                                        // velocity scrolls back, limited to the current offset so
                                        // that the offset does not pass 0.
                                        if (velX <= 0)
                                            dx = isOverflowing(dx) ? computeOverflow() : dx;
                                        else
                                            dx = dx > position ? position : dx;
                                        // A distance of 30 pixels or less stops any running
                                        // animation instead of flinging.
                                        if (dx <= 30.0f) {
                                            stopScroller();
                                        } else {
                                            dx = Math.abs(dx);
                                            // Duration = round(1000*distance/speed)*5 ms. For
                                            // example, 49 px at 1000 px/s gives 49*5=245 ms. A
                                            // result of 0 falls back to the distance, and a result
                                            // above 2500 is capped.
                                            duration = Math.round(1000 * Math.abs(dx / absVx)) * 5;
                                            if (duration == 0)
                                                duration = (int) Math.abs(dx);
                                            else if (duration > MAX_FLING_DURATION)
                                                duration = MAX_FLING_DURATION;
                                            // A positive velocity means the finger moved right, so
                                            // the scroll delta becomes negative.
                                            if (velX > 0)
                                                dx = -dx;
                                            flingTarget = (int) (position + dx);
                                            scroller.startScroll(position, 0, (int) dx, 0, duration);
                                            invalidateLater();
                                        }
                                    }
                                }
                            }
                        }
                    } else if (needsSnapBack())
                        snapBack();
                    // Each UP ends the gesture, whichever branch ran.
                    releaseVelocityTracker();
                    touchState = SCROLL_STATE_IDLE;
                    longPressPending = false;
                    break;
            }
        } else if (vertical) {
            ret = true;
            trackVelocity(event);
            int action = event.getAction();
            final float x = event.getX();
            final float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    stopScroller();
                    downX = x;
                    lastY = y;
                    downY = y;
                    residualY = totalDragY = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (vertical && touchState == SCROLL_STATE_TOUCH && canScroll()) {
                        // When not scrollable, an upward delta is clamped to the remaining
                        // overflow and a downward delta is clamped so that offsetY never drops
                        // below 0.
                        float dy = lastY + residualY - y;
                        if (!scrollable) {
                            int position = offsetY;
                            if (dy >= 0)
                                dy = isOverflowing(dy) ? computeOverflow() : dy;
                            else
                                dy = position + dy < 0 ? -position : dy;
                        }

                        if (Math.abs(dy) >= 1) {
                            int deltaY = 0;
                            totalDragY += Math.abs(dy);
                            deltaY = (int) dy;
                            scrollBy(0, deltaY);
                            // 拖动时让滚动条保持显示
                            if (scrollbar != null && scrollbar.state != 1) {
                                scrollbar.stop();
                                scrollbar.state = 1;
                            }
                            lastY = y;
                            residualY = dy - deltaY;
                            onScrollEnd();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchState = SCROLL_STATE_IDLE;
                    // Unlike the horizontal path, a cancel here also snaps back an out-of-range
                    // offset.
                    if (needsSnapBack())
                        snapBack();
                    longPressPending = false;
                    releaseVelocityTracker();
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchState == SCROLL_STATE_TOUCH) {
                        if (vertical) {
                            onScrollEnd();
                            // The scrollbar starts hiding when the content cannot scroll.
                            if (!canScroll()) {
                                releaseVelocityTracker();
                                touchState = SCROLL_STATE_IDLE;
                                longPressPending = false;
                                hideScrollbar();
                                break;
                            }
                            if (needsSnapBack())
                                snapBack();
                            else {
                                VelocityTracker2 tracker = velocityTracker;
                                tracker.computeVelocity(maxFlingVelocity);
                                float velY = tracker.yVelocity;
                                float diffY = (int) (y - downY);
                                int maxVel = flingMinDistance;
                                totalDragY += Math.abs(lastY + residualY - y);
                                boolean scale = totalDragY > 25 && Math.abs(velY) > maxVel;
                                if (scale) {
                                    int diff = (int) diffY;
                                    int vel = (int) velY;
                                    stopScroller();
                                    if (canScroll() && height != 0) {
                                        // duration starts at the 2500 ms cap. It is replaced by
                                        // the computed time only when that time is between 1 and
                                        // 2500, or by the distance when the time rounds to 0.
                                        int absVy, duration = MAX_FLING_DURATION;
                                        float dy, direction;
                                        if ((absVy = Math.abs(vel)) > MAX_FLING_VELOCITY)
                                            vel = (absVy = MAX_FLING_VELOCITY)
                                                    * (vel >= 0 ? 1 : -1);
                                        else if (absVy < MIN_FLING_VELOCITY)
                                            vel = (absVy = MIN_FLING_VELOCITY)
                                                    * (vel >= 0 ? 1 : -1);
                                        int ay = Math.abs(diff);
                                        direction = Math.min(1, ay * (1.0f) / height);
                                        dy = (ay + direction * absVy) * FLING_FRICTION;
                                        if (dy > maxOffsetY)
                                            dy = maxOffsetY;
                                        int position = offsetY;
                                        if (vel <= 0)
                                            dy = isOverflowing(dy) ? computeOverflow() : dy;
                                        else
                                            dy = dy > position ? position : dy;
                                        if (dy > 30.0f) {
                                            dy = Math.abs(dy);
                                            int time = Math.round(1000 * Math.abs(dy / absVy)) * 5;
                                            if (time == 0)
                                                duration = (int) Math.abs(dy);
                                            else if (time <= MAX_FLING_DURATION)
                                                duration = time;
                                            // animateScroll also extends how long the scrollbar
                                            // stays visible.
                                            animateScroll(position, (int) (vel > 0 ? -dy : dy), duration);
                                            invalidateLater();
                                        }
                                    } else {
                                        // No fling follows, so the scrollbar starts hiding.
                                        hideScrollbar();
                                    }
                                } else {
                                    hideScrollbar();
                                }
                            }
                        }
                    } else if (needsSnapBack())
                        snapBack();
                    releaseVelocityTracker();
                    touchState = SCROLL_STATE_IDLE;
                    longPressPending = false;
                    break;
            }
        }
        return ret;
    }

    /**
     * Decides whether the gesture is a drag and returns true once touchState is TOUCH. The
     * horizontal axis is delegated to handleHorizontalTouch, and with no axis the method returns
     * false.
     */
    public final boolean checkScrollStart(MotionEvent event) {
        boolean ret = true;
        if (horizontal)
            ret = handleHorizontalTouch(event);
        else if (vertical) {
            int action = event.getAction();
            // Once a drag has been detected, later moves return true here and are handled by
            // handleDrag.
            if (action == MotionEvent.ACTION_MOVE && touchState != SCROLL_STATE_IDLE)
                return ret;
            trackVelocity(event);
            final float x = event.getX();
            final float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    lastY = y;
                    downY = y;
                    residualY = totalDragY = 0;
                    longPressPending = true;
                    // Queues the long-press callback. Detecting a drag, UP or CANCEL removes it
                    // again through cancelLongPress.
                    view.postDelayed(longPressTask, longPressTimeout);
                    if (vertical) {
                        // 惯性滚动仍在明显进行时按下，直接接管为拖动
                        boolean check = Math.abs(scroller.getFinalY() - scroller.getCurrY()) < touchSlop;
                        // With touchSlop 8, a fling that still has 40 px to go makes this press a
                        // drag at once. A finished fling, or one within the slop, is stopped and
                        // the press stays idle.
                        if (scroller.isFinished() || check) {
                            touchState = SCROLL_STATE_IDLE;
                            scroller.abortAnimation();
                        } else {
                            touchState = SCROLL_STATE_TOUCH;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    touchState = SCROLL_STATE_IDLE;
                    cancelLongPress();
                    releaseVelocityTracker();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // lastY changes only once a drag starts, so this measures vertical travel from
                    // the down point. Beyond touchSlop the drag begins, the long press is
                    // cancelled and the residual is reset.
                    boolean xMoved = (int) Math.abs(y - lastY) > touchSlop;
                    if (xMoved) {
                        touchState = SCROLL_STATE_TOUCH;
                        totalDragY += Math.abs(lastY - y);
                        lastY = y;
                        residualY = 0;
                        cancelLongPress();
                    }
                    break;
                }
            }
            ret = touchState != SCROLL_STATE_IDLE;
        } else
            return false;
        return ret;
    }

    /**
     * Horizontal counterpart of the vertical branch of checkScrollStart, measuring x travel from
     * the down point against touchSlop.
     */
    public boolean handleHorizontalTouch(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE && touchState != SCROLL_STATE_IDLE)
            return true;
        trackVelocity(event);
        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                downX = x;
                downY = y;
                residualX = totalDragX = 0;
                longPressPending = true;
                // Goes through postDelayed, so nothing is queued when there is no host View.
                postDelayed(longPressTask, longPressTimeout);
                if (horizontal) {
                    // 惯性滚动仍在明显进行时按下，直接接管为拖动
                    boolean check = Math.abs(scroller.getFinalX() - scroller.getCurrX()) < touchSlop;
                    if (scroller.isFinished() || check) {
                        touchState = SCROLL_STATE_IDLE;
                        scroller.abortAnimation();
                    } else {
                        touchState = SCROLL_STATE_TOUCH;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = SCROLL_STATE_IDLE;
                cancelLongPress();
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE: {
                boolean xMoved = (int) Math.abs(x - lastX) > touchSlop;
                if (xMoved) {
                    touchState = SCROLL_STATE_TOUCH;
                    totalDragX += Math.abs(lastX - x);
                    lastX = x;
                    residualX = 0;
                    cancelLongPress();
                }
                break;
            }
        }
        return touchState != SCROLL_STATE_IDLE;
    }

    /**
     * invalidateLater is called only when the scrollbar could not be shown, because showScrollbar
     * already posts a redraw.
     */
    public final void setOffset(int offX, int offY) {
        if (offsetX != offX || offsetY != offY) {
            offsetX = offX;
            offsetY = offY;
            if (scrollbar == null || !showScrollbar(scrollbar.loopCount))
                invalidateLater();
        }
    }

    private void scrollBy(int dx, int dy) {
        setOffset(offsetX + dx, offsetY + dy);
    }

    public final void trackVelocity(MotionEvent event) {
        if (velocityTracker == null)
            velocityTracker = new VelocityTracker2(10, 100);
        velocityTracker.addMovement(event);
    }

    public final void stopScroller() {
        if (!scroller.isFinished())
            scroller.abortAnimation();
    }

    /**
     * Zeroes the first timestamp of the tracker and then drops it, so the next gesture creates a
     * fresh tracker.
     */
    public final void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.timestamps[0] = 0;
            velocityTracker = null;
        }
    }

    /**
     * CLAMP always allows scrolling. Otherwise, scrolling needs the content plus padding to be
     * larger than the box on the active axis, and it is not allowed when no axis is set.
     */
    public final boolean canScroll() {
        if (clampMode == SCROLL_MODE_CLAMP)
            return true;
        boolean ret = true;
        if (horizontal)
            ret = width < contentWidth + paddingLeft + paddingRight;
        else if (vertical)
            ret = height < contentHeight + paddingTop + paddingBottom;
        else
            ret = false;
        return ret;
    }

    /**
     * Switches to ALWAYS and recomputes scrollable from the vertical range only.
     */
    public final void setClampMode() {
        clampMode = SCROLL_MODE_ALWAYS;
        scrollable = (computeScrollRange() > 0);
    }

    /**
     * Vertical content beyond the inner box height, never negative. For example, content 480 with
     * box 200 and 20 padding gives 480-180=300.
     */
    private int computeScrollRange() {
        return Math.max(0, contentHeight - (height - paddingBottom - paddingTop));
    }

    /**
     * Distance left before the far end: the range minus the current offset, floored at 0. For
     * example, a range of 300 at offset 250 leaves 50.
     */
    private float computeOverflow() {
        float overflow = 0;
        if (horizontal)
            overflow = (float) Math.max(0, contentWidth
                    - (width - paddingRight - paddingLeft) - offsetX);
        else if (vertical)
            overflow = (float) Math.max(0, contentHeight
                    - (height - paddingBottom - paddingTop) - offsetY);
        return overflow;
    }

    private boolean isOverflowing(float dy) {
        return dy > computeOverflow();
    }

    /**
     * An offset is out of range when it is below 0 or above the view size minus the inner box. In
     * the vertical test, && binds tighter than ||, so it reads offsetY < 0 || (offsetY > max &&
     * offsetY > 0).
     */
    private boolean needsSnapBack() {
        if (!scrollable)
            return false;
        boolean ret = false;
        if (horizontal) {
            int maxOffset = viewWidth - (width - paddingLeft - paddingRight);
            if (offsetX < 0 || offsetX > maxOffset)
                ret = true;
        } else if (vertical) {
            int maxOffset = viewHeight - (height - paddingBottom - paddingTop);
            if (offsetY < 0 || offsetY > maxOffset && offsetY > 0)
                ret = true;
        }
        return ret;
    }

    /**
     * Animates over 400 ms toward the nearest edge. For example, offsetY -40 gives +40, and an
     * offset of 350 with a maximum of 300 gives -50. An offset already in range gives a
     * zero-length animation.
     */
    private void snapBack() {
        int dy = 0;
        stopScroller();
        if (horizontal) {
            int dx;
            if (offsetX < 0)
                dx = -offsetX;
            else {
                int maxOffset = viewWidth - (width - paddingRight - paddingLeft);
                dx = offsetX > maxOffset ? maxOffset - offsetX : 0;
            }
            scroller.startScroll(offsetX, 0, dx, 0, 400);
        } else if (vertical) {
            if (offsetY < 0)
                dy = -offsetY;
            else {
                int maxOffset = viewHeight - (height - paddingBottom - paddingTop);
                if (offsetY > maxOffset)
                    dy = maxOffset - offsetY;
            }
            animateScroll(offsetY, dy, 400);
        }
        invalidateLater();
    }

    /**
     * Starts a vertical Scroller animation. When scrollbars are enabled, it also keeps the bar up
     * for loopCount plus the animation duration.
     */
    private void animateScroll(int offY, int dy, int duration) {
        scroller.startScroll(0, offY, 0, dy, duration);
        if (scrollbarEnabled)
            showScrollbar(scrollbar.loopCount + duration);
    }

    /**
     * Hook called after each drag step and at release.
     */
    public void onScrollEnd() {

    }

    // 滚动条状态：0 隐藏，1 显示，2 淡出中
    private boolean showScrollbar(int duration) {
        // Returns false when scrollbars are disabled, missing or the runner is not running, and
        // the caller then posts its own redraw. Coming from the hidden state, the bar stays up for
        // at least 750 ms. The ScrollBarDrawable is created on first use.
        if (!scrollbarEnabled || scrollbar == null || !scrollbar.running)
            return false;
        if (scrollbar.owner == null) {
            scrollbar.owner = new ScrollBarDrawable();
        }
        invalidateLater();
        if (scrollbar.state == 0)
            duration = Math.max(750, duration);
        scrollbar.endTime = AnimationUtils.currentAnimationTimeMillis() + duration;
        scrollbar.state = 1;
        scrollbar.start(duration);
        return true;
    }

    private boolean hideScrollbar() {
        // Does nothing when the bar is already hidden. Otherwise it restarts the runner for
        // loopCount ms from now.
        if (!scrollbarEnabled || scrollbar == null || !scrollbar.running
                || scrollbar.state == 0)
            return false;
        if (scrollbar.owner == null) {
            scrollbar.owner = new ScrollBarDrawable();
        }
        invalidateLater();
        scrollbar.endTime = AnimationUtils.currentAnimationTimeMillis() + scrollbar.loopCount;
        scrollbar.state = 1;
        scrollbar.start(scrollbar.loopCount);
        return true;
    }

    protected final void drawScrollbar(Canvas canvas) {
        if (!scrollbarEnabled || scrollbar == null || scrollbar.state == 0)
            return;
        boolean invalidate = false;
        // The fading state (2) takes its alpha from the interpolator on each frame until the
        // interpolator reports FREEZE_END, which hides the bar. Each fading frame invalidates the
        // bar area so that the fade keeps advancing.
        if (scrollbar.state == 2) {
            // 淡出：按插值器更新透明度
            invalidate = true;
            if (scrollbar.values == null) {
                scrollbar.values = new float[1];
            }
            float[] values = scrollbar.values;
            if (scrollbar.interpolator.timeToValues(values) == Interpolator.Result.FREEZE_END) {
                scrollbar.state = 0;
            } else {
                scrollbar.owner.setAlpha(Math.round(values[0]));
            }
        } else {
            // Always opaque
            scrollbar.owner.setAlpha(255);
        }
        int canvasWidth = width;
        int canvasHeight = height;

        ScrollBarDrawable bar = scrollbar.owner;
        final int newThickness = bar.thumb.getIntrinsicWidth();
        // Thickness is the larger of the thumb width and minWidth. It falls back to frameIndex
        // when both are zero or less.
        int thickness = Math.max(newThickness, bar.minWidth);
        if (thickness <= 0) {
            thickness = scrollbar.frameIndex;
        }
        final int vHeight = viewHeight;
        final int offX = offsetX;
        final int offY = offsetY;
        final int extent = height - paddingTop - paddingBottom;
        int sbarLeft;
        // gravity 1 puts the bar at the left padding edge. Any other value puts it against the
        // right padding edge.
        switch (gravity) {
            case 1:
                sbarLeft = paddingLeft + offX;
                break;
            default:
                sbarLeft = offX + canvasWidth - thickness - paddingRight;
                break;
        }

        int sbarTop = paddingTop + offY;
        int sbarRight = sbarLeft + thickness;
        int sbarBottom = offY + canvasHeight - paddingBottom;
        if (!bar.initialized) {
            bar.firstLayout = true;
        }
        // rangeChanged is set only when the view height, offset or visible extent differs from the
        // last draw. For example, a box of 200 with 20 padding gives an extent of 180.
        if (bar.range != vHeight || bar.offset != offY
                || bar.extent != extent) {
            bar.rangeChanged = true;
        }
        bar.range = vHeight;
        bar.offset = offY;
        bar.extent = extent;
        bar.initialized = true;

        bar.setBounds(sbarLeft, sbarTop, sbarRight, sbarBottom);
        bar.draw(canvas);

        // The bar rectangle includes the scroll offset, so the offset is subtracted and the box
        // origin added to get host View coordinates.
        if (invalidate && view != null) {
            view.invalidate(sbarLeft + left - offsetX, sbarTop + top - offsetY,
                    sbarRight + left - offsetX, sbarBottom + top - offsetY);
        }
    }

}
