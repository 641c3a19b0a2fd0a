package com.dalrizo.sdnewew.util2;

import android.content.Context;
import android.view.ViewConfiguration;

/**
 * Plain holder whose public fields callers read and write directly. setSwipeState sets only delta,
 * direction and steps.
 */
public final class SwipeState
{
    private Context context;
    public float deltaX;
    public int direction;
    public float velocityX;
    public float velocity;
    public int steps;
    public float minDistance;
    public boolean moved;
    public float[] xHistory;
    public long[] timeHistory;
    public int touchSlop;
    private int capacity;
    
    public SwipeState(Context context)
    {
        this.context = context;
        capacity = 2;
        xHistory = new float[capacity];
        timeHistory = new long[capacity];
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop()*2;
        // This is 2 dp cut to whole pixels, so at density 2.625 it is 5.
        minDistance = (int)(2*this.context.getResources().getDisplayMetrics().density);
    }
    
    public final void setSwipeState(float delta, int dir, int usedSteps)
    {
        deltaX = delta;
        direction = dir;
        steps = usedSteps;
    }
}
