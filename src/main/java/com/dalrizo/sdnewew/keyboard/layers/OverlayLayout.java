/*
 * RelativeLayout that draws its own ScrollableView children and routes touches to them, keeping
 * them in an array that grows in steps of 12. In onDraw, each idle child that meets the clip is
 * advanced by its scroller and then draws its overlay, background and scrollbar, translated to its
 * position and offset. The subclass's drawContent hook then runs unless those children cover the
 * clip. A touch-down picks the topmost idle child under the finger; later events of that gesture
 * go to it in its own coordinates and reach the normal view dispatch only if it does not consume
 * them. Measure and layout requests are forwarded to idle children as refreshSize and
 * onContentChanged.
 */
package com.dalrizo.sdnewew.keyboard.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public abstract class OverlayLayout extends RelativeLayout {
    protected Rect clipRect;
    public Context context;
    /**
     * Slots at index childCount and above are unused, and each loop skips a null slot.
     */
    private ScrollableView[] children;
    private int childCount;
    /**
     * Child chosen at ACTION_DOWN; it gets the rest of the gesture and is cleared on up, cancel or
     * hover move, or at the next down.
     */
    private ScrollableView touchedChild;

    public OverlayLayout(Context context) {
        super(context);
        this.children = new ScrollableView[12];
        this.childCount = 0;
        this.clipRect = new Rect();
        this.context = context;
    }

    /**
     * Hook for subclasses; runs after the children draw and is skipped when they cover the clip.
     */
    public void drawContent(Canvas canvas) {
    }

    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            drawBackground(canvas);
            int visibleChildren = childCount;
            if (visibleChildren <= 0) {
                drawContent(canvas);
            } else {
                // The clip bounds decide which children draw and whether drawContent can be
                // skipped.
                canvas.getClipBounds(clipRect);
                ScrollableView[] children = this.children;
                boolean hasVisibleChild = false;
                boolean drawContentNow = false;
                for (int i = 0; i < visibleChildren; i++) {
                    ScrollableView child = children[i];
                    if (child == null) continue;
                    // Children whose isIdle() returns false are neither drawn nor counted.
                    if (!child.isIdle()) continue;
                    // Skips a child wholly outside the clip; edges that only touch count as
                    // outside, since the tests use >= and <=.
                    if (!(child.left >= clipRect.right || child.right <= clipRect.left || child.bottom <= clipRect.top ||
                            child.top >= clipRect.bottom)) {
                        hasVisibleChild = true;
                        int childLeft = child.left;
                        int childTop = child.top;
                        int childRight = child.right;
                        int childBottom = child.bottom;
                        // A running scroller moves the child's offset and schedules another frame
                        // until the scroll ends.
                        if (child.scroller.computeScrollOffset()) {
                            child.setOffset(child.scroller.getCurrX(), child.scroller.getCurrY());
                            child.invalidateLater();
                        }
                        int offsetX = child.offsetX;
                        int offsetY = child.offsetY;
                        // Content area in translated coordinates: with left 10, right 110, offsetX
                        // 5, paddingLeft 2 and paddingRight 3, it runs from 7 to 102, a width of
                        // 100 minus both paddings.
                        int contentLeft = offsetX + child.paddingLeft;
                        int contentTop = offsetY + child.paddingTop;
                        int contentRight = (childRight + offsetX - childLeft) - child.paddingRight;
                        int contentBottom = (childBottom + offsetY - childTop) - child.paddingBottom;
                        int saveCount = canvas.save();
                        // The translation places the child's scrolled content at its left and top.
                        // The overlay draws before the clip, so it may reach past the padding.
                        canvas.translate(childLeft - offsetX, childTop - offsetY);
                        child.drawOverlay(canvas);
                        canvas.clipRect(contentLeft, contentTop, contentRight, contentBottom);
                        child.drawBackground(canvas);
                        child.drawScrollbar(canvas);
                        canvas.restoreToCount(saveCount);
                        // the content is only skipped when every visible child covers the clip area
                        if (!child.contentRect.contains(clipRect)) {
                            drawContentNow = true;
                        }
                    }
                }

                boolean shouldDrawContent;
                // If no child met the clip, the content is always drawn.
                if (hasVisibleChild) {
                    if (drawContentNow) {
                        shouldDrawContent = true;
                    } else {
                        shouldDrawContent = false;
                    }
                } else {
                    shouldDrawContent = true;
                }
                if (shouldDrawContent) {
                    drawContent(canvas);
                }
            }

        } catch (Exception exception) {
            // Any exception while drawing is printed and the rest of the frame is dropped.
            exception.printStackTrace();
        }
    }

    public void drawBackground(Canvas canvas) {
    }


    public boolean dispatchTouchEvent(MotionEvent event) {
        int eventAction = event.getAction();
        // Masking with 0xFF drops the pointer index bits and leaves the base action, as
        // getActionMasked would.
        int action = eventAction & 0x000000FF;
        boolean isCancelled = action == MotionEvent.ACTION_CANCEL;


        if (action == MotionEvent.ACTION_DOWN) {
            this.touchedChild = null;
            int visibleChildren = childCount;


            if (visibleChildren != 0) {
                ScrollableView[] children = this.children;
                float eventX = event.getX();
                float eventY = event.getY();
                // Searched from last to first, so the child added last wins where children
                // overlap. For example, scroll (0,0), a child at left 100 and top 50, and a touch
                // at (130,70) test the point (30,20).
                for (int i = visibleChildren - 1; i >= 0; i--) {
                    ScrollableView child = children[i];
                    if (child != null) {

                        if (child.isIdle()) {
                            int offsetX = getScrollX();
                            int offsetY = getScrollY();
                            float adjustedX = (eventX + offsetX) - child.left;
                            float adjustedY = (eventY + offsetY) - child.top;
                            if (child.contains2(adjustedX, adjustedY)) {
                                touchedChild = child;
                                break;
                            }
                        }
                    }
                }
            }


        }

        boolean consumed = false;
        if (this.touchedChild != null) {
            ScrollableView touched = this.touchedChild;
            int action1 = event.getAction();




            // A cancel is passed on without moving it into child space. The action is restored
            // afterwards because the same event goes on to super.
            if (isCancelled || action1 == MotionEvent.ACTION_CANCEL) {
                event.setAction(MotionEvent.ACTION_CANCEL);
                if (touched == null) {
                    consumed = super.dispatchTouchEvent(event);
                } else {
                    consumed = touched.handleTouch(event);
                }
                event.setAction(action1);

            }else {
                // A copy is offset into the child's coordinates so the original stays in this
                // layout's coordinates for super; the copy is recycled after use.
                MotionEvent copied = MotionEvent.obtain(event);
                if (touched == null) {
                    consumed = super.dispatchTouchEvent(copied);
                } else {
                    copied.offsetLocation((float) this.getScrollX() - (float) touched.left, (float) this.getScrollY() - (float) touched.top);
                    consumed = touched.handleTouch(copied);
                }
                copied.recycle();

            }

            // When the child consumes the event, the layout's own dispatch is skipped and
            // touchedChild is kept until the next down.
            if (consumed) {
                return true;
            }
        }


        // After up, cancel or hover move, no more events go to the previous child.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP || action == 7/*ACTION_HOVER_MOVE*/) {
            touchedChild = null;
        }


        return super.dispatchTouchEvent(event);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        ScrollableView[] children = this.children;
        // After measuring, each idle child refreshes its size, from last to first.
        int i = childCount;
        i -= 1;
        while (i >= 0) {
            ScrollableView localView = children[i];
            if ((localView != null) && (localView.isIdle())) {
                localView.refreshSize();
            }
            i -= 1;
        }


    }


    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void requestLayout() {
        super.requestLayout();


        int i = childCount;
        // This check skips the array when no children have been added.
        if (i > 0) {
            ScrollableView[] children = this.children;
            i--;
            while (i >= 0) {
                ScrollableView localView = children[i];
                if ((localView != null) && (localView.isIdle())) {
                    localView.onContentChanged();
                }
                i--;
            }
        }
    }


    public void onUpdate() {
    }

    /**
     * Appends the child, makes this layout its view and schedules a redraw. A full array is copied
     * into one 12 slots longer, so adding a 13th child grows the array from 12 to 24.
     */
    public final void addChild(ScrollableView child) {
        invalidate();
        child.view = this;
        int index = this.childCount;
        ScrollableView[] array = this.children;
        int childCount = this.childCount;
        int arrayLength = array.length;
        if (index == childCount) {
            if (arrayLength == childCount) {
                ScrollableView[] oldChildren = array;
                this.children = new ScrollableView[arrayLength + 12];
                System.arraycopy(oldChildren, 0, this.children, 0, arrayLength);
                array = this.children;
            }
            array[this.childCount++] = child;
            return;
        }
        if (index >= childCount) {
            throw new IndexOutOfBoundsException("index=" + index + " count=" + childCount);
        }
        if (arrayLength == childCount) {
            ScrollableView[] oldChildren = array;
            int newLength = arrayLength + 12;
            this.children = new ScrollableView[newLength];
            System.arraycopy(oldChildren, 0, this.children, 0, index);
            System.arraycopy(oldChildren, index, this.children, index + 1, childCount - index);
            array = this.children;
        } else {
            System.arraycopy(array, index, array, index + 1, childCount - index);
        }
        array[index] = child;
        ++this.childCount;
    }
}
