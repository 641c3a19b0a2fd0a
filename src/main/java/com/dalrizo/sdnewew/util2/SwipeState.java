/*
 * Keeps item geometry and touch thresholds for one swipe gesture. The constructor sizes lastX and
 * moveFlags to two entries, and derives touchSlop and moveThreshold from the context's view
 * configuration and display density.
 */
package com.dalrizo.sdnewew.util2;

import android.content.Context;
import android.view.ViewConfiguration;

/**
 * Plain holder whose public fields callers read and write directly. setSwipeState sets only itemStart,
 * itemWidth and itemCount.
 */
public final class SwipeState
{
    private Context context;
    public float itemStart;
    public int itemWidth;
    public float startX;
    public float position;
    public int itemCount;
    public float moveThreshold;
    public boolean moved;
    public float[] lastX;
    public long[] moveFlags;
    public int touchSlop;
    private int capacity;
    
    public SwipeState(Context context)
    {
        this.context = context;
        capacity = 2;
        lastX = new float[capacity];
        moveFlags = new long[capacity];
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop()*2;
        // 2 dp truncated to whole pixels: density 2.625 gives 5.25, which is stored as 5.
        moveThreshold = (int)(2*this.context.getResources().getDisplayMetrics().density);
    }
    
    public final void setSwipeState(float start, int width, int count)
    {
        itemStart = start;
        itemWidth = width;
        itemCount = count;
    }
}
