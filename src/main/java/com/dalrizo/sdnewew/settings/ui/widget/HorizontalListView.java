/*
 * Each layout rebuilds the children from scratch. It removes them all, walks every adapter
 * position from 0, measures each cached item view and attaches only those that overlap the view's
 * width once shifted by nextX. During a fling the Scroller supplies nextX, and a LayoutRequester
 * is posted after each layout while it still runs. maxX, the furthest scroll, is learned only by a
 * layout. handleDown, handleFling and the state setters are package-private, reachable by the
 * helper objects made in the constructor.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its adapter's items out in one row and scrolls sideways by drag and fling
 * (the keyboard's theme strip). Taps and long presses reach the item listeners through
 * HorizontalGestureListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    ListAdapter adapter;
    View.OnClickListener clickListener;
    /** Adapter position of the first child on screen. */
    int firstVisibleIndex;
    final GestureDetector gestureDetector;
    /** The scroll position the next layout moves to. */
    int nextX;
    /** Set when a touch lands on a running fling: that touch only stops it. */
    boolean touchBlocked;
    private final Scroller scroller;
    private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);
    /** Item views by adapter position, made once and dropped when the data changes. */
    private final SparseArray<View> itemViews = new SparseArray<View>();
    private int dividerWidth;
    /**
     * Integer.MAX_VALUE until the first layout measures the content, so a fling started before
     * then has no right-hand limit.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Set to FLING by handleFling; a layout that finds the scroller finished sets it back to IDLE.
     */
    private int scrollState = ScrollState.IDLE;
    private boolean touchScrolling;
    private View touchedChild;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
        setOnTouchListener(new ListTouchListener(this));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * The old adapter's observer is removed first, so its later changes no longer reach this list;
     * reset then drops views cached from the old adapter.
     */
    @Override
    public void setAdapter(ListAdapter listAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * AdapterView's own setOnClickListener throws, so the listener is kept in a field instead.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * The gap follows every item, and onLayout subtracts one gap from the content width when it
     * works out maxX.
     */
    public void setDividerWidth(int width) {
        dividerWidth = width;
        requestLayout();
    }

    final void setCurrentScrollState(int state) {
        scrollState = state;
    }

    final void setTouchScrolling(boolean scrolling) {
        touchScrolling = scrolling;
    }

    /** A drag moves the list by nextX alone; past either end the list just stops there. */
    final void applyScrollDistance(int distance) {
    }

    final boolean handleDown(MotionEvent event) {
        // A touch landing on a running fling only stops it, so no child is pressed.
        touchBlocked = !scroller.isFinished();
        // The scroll stays where the last layout put it, because nextX holds the last scroller
        // position copied in onLayout.
        scroller.forceFinished(true);
        setCurrentScrollState(ScrollState.IDLE);
        releaseTouchedChild();
        if (!touchBlocked) {
            // This is a child index, not an adapter position; because the attached children are a
            // contiguous run, the adapter position is index + firstVisibleIndex.
            int index = getChildIndexAt((int) event.getX(), (int) event.getY());
            if (index >= 0) {
                touchedChild = getChildAt(index);
                touchedChild.setPressed(true);
            }
        }
        return true;
    }

    final boolean handleFling(float velocityX) {
        // The velocity is negated because a leftward fling (negative velocityX) must raise the
        // scroll position; for example, -2000 px/s moves nextX up at 2000 px/s, bounded to
        // 0..maxX.
        scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        setCurrentScrollState(ScrollState.FLING);
        requestLayout();
        return true;
    }

    final void releaseTouchedChild() {
        if (touchedChild != null) {
            touchedChild.setPressed(false);
            touchedChild = null;
        }
    }

    final int getChildIndexAt(int x, int y) {
        Rect hit = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(hit);
            if (hit.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only the cached views are dropped; unlike reset, the scroll position and maxX are kept, and
     * no layout is requested here.
     */
    final void markDataChanged() {
        itemViews.clear();
    }

    /** Nothing is asked of the adapter ahead, so there is no pending request to forget. */
    final void resetDataNotification() {
    }

    final void reset() {
        itemViews.clear();
        removeAllViewsInLayout();
        firstVisibleIndex = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        scroller.forceFinished(true);
        setCurrentScrollState(ScrollState.IDLE);
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchScrolling = false;
            releaseTouchedChild();
            // A fling still running keeps its FLING state past the finger's release.
            if (scroller.isFinished()) {
                setCurrentScrollState(ScrollState.IDLE);
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a height that is not exact, the list takes the height of item 0 measured without
        // limit; an empty adapter keeps super's size.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null
                && adapter.getCount() > 0) {
            View first = itemView(0);
            first.measure(widthSpec(first), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            setMeasuredDimension(getMeasuredWidth(), first.getMeasuredHeight());
        }
    }

    /** A child is as wide as its layout params say (the adapter sizes each item), else as it wants. */
    private static int widthSpec(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // For example, a width of 120 gives EXACTLY 120, while MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2) are not above 0 and give UNSPECIFIED.
        return params != null && params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout detaches all children; itemViews keeps the views alive so they can be
        // attached again.
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        // This advances the fling to the current time and returns false once the fling has ended.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // For example, with maxX 500 a nextX of 650 becomes 500, and a negative value becomes 0.
        nextX = Math.max(0, Math.min(nextX, maxX));
        int height = bottom - top;
        int width = right - left;
        int x = -nextX;
        firstVisibleIndex = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = itemView(i);
            child.measure(widthSpec(child), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            int childWidth = child.getMeasuredWidth();
            // With width 300, nextX 150, items 100 wide and gaps of 10: item 0 spans -150..-50 and
            // is skipped; items 1 to 4 start at -40, 70, 180 and 290 and are attached; item 5
            // starts at 400 and is not. firstVisibleIndex becomes 1.
            if (x + childWidth > 0 && x < width) {
                if (firstVisibleIndex < 0) {
                    firstVisibleIndex = i;
                }
                // Adding in layout avoids asking for another layout while this one runs.
                addViewInLayout(child, -1, child.getLayoutParams(), true);
                child.layout(x, 0, x + childWidth, height);
            }
            x += childWidth + dividerWidth;
        }
        // Stays 0 rather than -1 when nothing is attached.
        firstVisibleIndex = Math.max(firstVisibleIndex, 0);
        // x + nextX is the total of all item widths plus one gap per item. For example, 6 items of
        // 100 with gaps of 10 give 660 - 10 - 300 = 350; content narrower than the view gives 0.
        maxX = Math.max(0, x + nextX - dividerWidth - width);
        if (!scroller.isFinished()) {
            post(new LayoutRequester(this));
        } else if (scrollState == ScrollState.FLING) {
            setCurrentScrollState(ScrollState.IDLE);
        }
    }

    /**
     * onLayout calls this for every position, so the first layout creates a view for each item,
     * and no convertView is passed. Missing layout params become wrap_content width, which
     * widthSpec turns into UNSPECIFIED, and match_parent height.
     */
    private View itemView(int position) {
        View view = itemViews.get(position);
        if (view == null) {
            view = adapter.getView(position, null, this);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            itemViews.put(position, view);
        }
        return view;
    }
}
