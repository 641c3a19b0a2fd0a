/*
 * Turns a stream of MotionEvents into swipe results. Recent touch points are kept in the parallel
 * arrays xs, ys and times, where a zero time marks the end of the recorded run. The caller-set
 * flags tracking and moving choose the mode of detect. With both set, it returns signed drag
 * progress against an anchor point. With tracking alone, it returns 1 once a horizontal drag is
 * recognized and then sets moving. Without tracking, it returns a direction code from 0 to 3, or
 * -1 for none, and a very short tap yields a large negative value instead.
 */
package com.dalrizo.sdnewew.util2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.dalrizo.sdnewew.config.ThemeEnv;

public final class SwipeDetector
{
    public Context context;
    private long downTime;
    /**
     * The number of whole thresholds covered by the last horizontal swipe found while ended: dx
     * 200 px with a threshold of 90 px gives 2.
     */
    public int swipeSteps;
    /**
     * 30 dp in pixels. It is the travel for one full step of drag progress, and the minimum travel
     * for a direction swipe.
     */
    public float threshold;
    /**
     * 50 dp in pixels. x must be at least this far from the ACTION_DOWN x before a swipe is
     * accepted.
     */
    private float cancelDistance;
    private float scale;
    /**
     * Set after a direction swipe is reported with tracking off. From then on, detect skips the
     * tap check and uses the looser direction test.
     */
    public boolean ended;
    private float downX;
    /**
     * Milliseconds that must pass between lastSwipeTime and the last recorded point before another
     * direction swipe counts.
     */
    public int minInterval;
    private int touchSlop;
    /**
     * Zero until measured. A nonzero value stops the tap check from running again until
     * resetHistory.
     */
    public long tapDuration;
    public long lastSwipeTime;
    /**
     * threshold / 8. addPoint stores a point only when its x moves more than this from the last
     * stored x.
     */
    public float minGap;
    /**
     * Chooses the mode of detect. Nothing in this class changes it, so the caller owns it.
     */
    public boolean tracking;
    private float[] xs;
    private float[] ys;
    /**
     * Point timestamps. A 0 entry ends the recorded run, so entries after the first 0 are ignored.
     */
    public long[] times;
    private int capacity;
    /**
     * Set by detect when a horizontal drag is recognized in tracking mode, and never cleared here.
     */
    public boolean moving;
    /**
     * 1/sqrt(3), about 0.577, the tangent of 30 degrees. A move counts as horizontal only when
     * dy/dx is below it, so dx 100 with dy 50 passes and dy 60 does not.
     */
    private float maxSlopeRatio;
    
    /**
     * Zeroing times[0] empties the run, because every scan stops at the first 0. The coordinates
     * are left in place.
     */
    private void resetHistory()
    {
        times[0] = 0L;
        tapDuration = 0L;
    }

    public SwipeDetector(Context context)
    {
        this.context = context;
        // The sizes below are dp multiplied by the display density, so at density 3 the threshold
        // is 90 px and cancelDistance is 150 px.
        scale = ThemeEnv.getDensity(context);
        threshold = 30f * scale;
        cancelDistance = 50f * scale;
        capacity = 20;
        minGap = threshold / 8f;
        minInterval = 100;
        xs = new float[capacity];
        ys = new float[capacity];
        times = new long[capacity];
        lastSwipeTime = 0L;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxSlopeRatio = (float)(1.0D / Math.sqrt(3D));
    }

    public final float detect(MotionEvent motionevent)
    {
        float x = motionevent.getX();
        float y = motionevent.getY();
        long eventTime = motionevent.getEventTime();
        float result;
        // ACTION_DOWN only records the down position and time. It does not clear the point
        // history.
        if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            downX = x;
            downTime = eventTime;
        }
        if(tracking)
        {
            if(moving)
            {
                // Without an anchor in times[0], drag progress is 0.
                if(times[0] != 0L)
                {
                    float startX = xs[0];
                    float distance = Math.abs(x - startX);
                    // A full threshold of travel moves the anchor to the current point, clears
                    // times[1] and returns +1 for rightward or -1 for leftward. With a threshold
                    // of 90 and an anchor at 100, x = 200 returns 1 and re-anchors at 200.
                    if(distance >= threshold)
                    {
                        xs[0] = x;
                        ys[0] = y;
                        times[0] = eventTime;
                        times[1] = 0L;
                        int sign;
                        if(x > startX)
                            sign = 1;
                        else
                            sign = -1;
                        result = sign;
                    } else
                    if(times[1] == 0L)
                    {
                        // Slot 1 holds the last point that produced progress. Until there is one,
                        // movement is measured from the anchor and must exceed 0.1% of the
                        // threshold to count.
                        if(Math.abs(x - xs[0]) / threshold >= 0.001D)
                        {
                            // Progress follows the distance from the anchor, not the small step.
                            // With a threshold of 90 and an anchor at 100, x = 145 gives ratio 0.5
                            // and progress 0.5, while x = 55 gives -0.5.
                            float progress = easeProgress(distance);
                            if(progress >= 0.01D)
                            {
                                xs[1] = x;
                                ys[1] = y;
                                times[1] = eventTime;
                                int sign;
                                if(x > startX)
                                    sign = 1;
                                else
                                    sign = -1;
                                result = progress * (float)sign;
                            } else
                            {
                                result = 0.0F;
                            }
                        } else
                        {
                            result = 0.0F;
                        }
                    } else
                    if(Math.abs(x - xs[1]) / threshold >= 0.001D)
                    {
                        float progress = easeProgress(distance);
                        if(progress >= 0.01D)
                        {
                            xs[1] = x;
                            ys[1] = y;
                            times[1] = eventTime;
                            int sign;
                            if(x > startX)
                                sign = 1;
                            else
                                sign = -1;
                            result = progress * (float)sign;
                        } else
                        {
                            result = 0.0F;
                        }
                    } else
                    {
                        result = 0.0F;
                    }
                } else
                {
                    result = 0.0F;
                }
            } else
            {
                // Tap check: with exactly one recorded point and no earlier measurement, the time
                // since ACTION_DOWN is taken, and 1 to 4 ms returns the large negative value.
                if(times[0] != 0L && times[1] == 0L && tapDuration == 0L)
                {
                    tapDuration = eventTime - downTime;
                    if(tapDuration > 0L && tapDuration < 5L)
                        return -2.1474836E09F;
                }
                int swipe = 0;
                long[] timeBuffer = times;
                int count;
                // count becomes the number of recorded points, up to capacity.
                for(count = 0; count < capacity && timeBuffer[count] != 0L; count++);
                if(count > 0)
                    if(times[0] != 0L && times[1] != 0L)
                    {
                        int filled;
                        // Counts the recorded points again, knowing slots 0 and 1 are set. At
                        // least four are needed to judge a drag.
                        for(filled = 2; filled < capacity && timeBuffer[filled] != 0L; filled++);
                        if(filled < 4)
                        {
                            swipe = 0;
                        } else
                        {
                            float firstX = xs[0];
                            float firstY = ys[0];
                            float dx = Math.abs(x - firstX);
                            float dy = Math.abs(y - firstY);
                            // Requires more than touch slop of horizontal travel from the first
                            // point, and a slope under 30 degrees.
                            if(dx > (float)touchSlop && dy / dx < maxSlopeRatio)
                            {
                                // The marks split the span from the first point to the current x
                                // into fifths. A drag counts only when one recorded point lies
                                // strictly between the 1/5 and 2/5 marks and another between the
                                // 3/5 and 4/5 marks, in either direction. From 0 to 100, points at
                                // 30 and 70 pass; points at 10, 50 and 90 do not.
                                float mark1 = (x - firstX) * 1.0F / 5F + firstX;
                                float mark2 = (x - firstX) * 2.0F / 5F + firstX;
                                float mark3 = (x - firstX) * 3.0F / 5F + firstX;
                                float mark4 = firstX + (x - firstX) * 4.0F / 5F;
                                boolean hitSecondPart = false;
                                boolean hitFirstPart = false;
                                int index;
                                for(index = 1; index < filled; index++)
                                {
                                    if(xs[index] > mark1 && xs[index] < mark2 || xs[index] > mark2 && xs[index] < mark1)
                                        hitFirstPart = true;
                                    else
                                    if(xs[index] > mark3 && xs[index] < mark4 || xs[index] > mark4 && xs[index] < mark3)
                                        hitSecondPart = true;
                                    if(hitFirstPart && hitSecondPart)
                                        break;
                                }

                                // Reaching filled means the loop ended without finding both parts.
                                if(index == filled)
                                    swipe = 0;
                                else
                                    swipe = 1;
                            } else
                            {
                                swipe = 0;
                            }
                        }
                    } else
                    {
                        swipe = 0;
                    }
                int i = swipe;
                if(i >= 0)
                {
                    // A recognized drag is cancelled while x is still within cancelDistance of the
                    // down position.
                    if(i > 0 && !isFarFromDown(x))
                        i = 0;
                    // On a recognized drag, count is reset, so the current point overwrites slot 0
                    // and becomes the only anchor that moving mode measures from.
                    if(i > 0)
                        count = 0;
                    // A full buffer reuses its last slot.
                    if(count == capacity)
                        count--;
                    float[] xBuffer = xs;
                    float[] yBuffer = ys;
                    boolean movedAway;
                    // Otherwise a point is stored only when x changed from the last stored x.
                    if(count > 0 && Math.abs(x - xBuffer[count - 1]) > 0.0F)
                        movedAway = true;
                    else
                        movedAway = false;
                    if(movedAway || count == 0)
                    {
                        xBuffer[count] = x;
                        yBuffer[count] = y;
                        timeBuffer[count] = eventTime;
                    }
                }
                // The slot after the run is zeroed so the run stays terminated. After a drag, this
                // clears times[1], as moving mode expects.
                count++;
                if(count < capacity)
                    timeBuffer[count] = 0L;
                result = i;
                if(result > 0.0F)
                    moving = true;
            }
        } else
        {
            // Tap check for direction mode: the time is measured from the first recorded point
            // rather than from ACTION_DOWN, and the check is skipped once ended.
            if(!ended && times[0] != 0L && times[1] == 0L && tapDuration == 0L)
            {
                tapDuration = eventTime - times[0];
                if(tapDuration > 0L && tapDuration < 5L)
                    return -2.1474836E09F;
            }
            // A move too small for addPoint returns -1 without testing for a direction.
            if(addPoint(x, y, eventTime))
            {
                int direction;
                // After a swipe in this gesture the test is looser, with no slope, fifths or
                // down-distance check. Horizontal wins whenever dx exceeds the threshold.
                if(ended)
                {
                    if(times[0] == 0L || times[1] == 0L)
                    {
                        direction = -1;
                    } else
                    {
                        int filled = 2;
                        long[] timeBuffer = times;
                        for(; filled < capacity && timeBuffer[filled] != 0L; filled++);
                        if(filled < 4)
                        {
                            direction = -1;
                        } else
                        {
                            filled--;
                            float lastX = xs[filled];
                            float lastY = ys[filled];
                            long lastTime = times[filled];
                            // Swipes closer together than minInterval ms are ignored: a last swipe
                            // at 1000 ms and a last point at 1080 ms give -1.
                            if(lastTime - lastSwipeTime < (long)minInterval)
                            {
                                direction = -1;
                            } else
                            {
                                direction = -1;
                                float firstX = xs[0];
                                float firstY = ys[0];
                                float dx = Math.abs(lastX - firstX);
                                float dy = Math.abs(lastY - firstY);
                                if(dx > threshold)
                                {
                                    // Codes: 1 when x decreased, 3 when x increased, 0 when y
                                    // decreased, 2 when y increased.
                                    if(firstX > lastX)
                                        direction = 1;
                                    else
                                        direction = 3;
                                    lastSwipeTime = lastTime;
                                    swipeSteps = (int)(dx / threshold);
                                } else
                                if(dy > threshold)
                                    if(firstY > lastY)
                                        direction = 0;
                                    else
                                        direction = 2;
                            }
                        }
                    }
                    // A found swipe starts a new run at the current point, so the next swipe is
                    // measured from here.
                    if(direction != -1)
                    {
                        resetHistory();
                        addPoint(x, y, eventTime);
                    }
                } else
                {
                    if(times[0] == 0L || times[1] == 0L)
                    {
                        direction = -1;
                    } else
                    {
                        int filled = 2;
                        long[] timeBuffer = times;
                        for(; filled < capacity && timeBuffer[filled] != 0L; filled++);
                        if(filled < 4)
                        {
                            direction = -1;
                        } else
                        {
                            int last = filled - 1;
                            float lastX = xs[last];
                            float lastY = ys[last];
                            long lastTime = times[last];
                            if(lastTime - lastSwipeTime < (long)minInterval)
                            {
                                direction = -1;
                            } else
                            {
                                direction = -1;
                                float firstX = xs[0];
                                float firstY = ys[0];
                                float dx = Math.abs(lastX - firstX);
                                float dy = Math.abs(lastY - firstY);
                                // A steep move with dx over the threshold is taken as vertical by
                                // its y sign without the dy check, since dy is then already above
                                // 0.577 times the threshold.
                                if(dx > threshold)
                                    if(dy / dx < maxSlopeRatio)
                                    {
                                        // Same fifths test as in tracking mode, applied to the
                                        // recorded points up to the last one.
                                        boolean hitFirstPart = false;
                                        float mark1 = (lastX - firstX) * 1.0F / 5F + firstX;
                                        float mark2 = (lastX - firstX) * 2.0F / 5F + firstX;
                                        float mark3 = (lastX - firstX) * 3.0F / 5F + firstX;
                                        float mark4 = (lastX - firstX) * 4.0F / 5F + firstX;
                                        boolean hitSecondPart = false;
                                        int index;
                                        for(index = 1; index < last + 1; index++)
                                        {
                                            if(xs[index] > mark1 && xs[index] < mark2 || xs[index] > mark2 && xs[index] < mark1)
                                                hitFirstPart = true;
                                            else
                                            if(xs[index] > mark3 && xs[index] < mark4 || xs[index] > mark4 && xs[index] < mark3)
                                                hitSecondPart = true;
                                            if(hitFirstPart && hitSecondPart)
                                                break;
                                        }
                                        if(index == last + 1)
                                            direction = -1;
                                        else
                                        {
                                            if(firstX > lastX)
                                                direction = 1;
                                            else
                                                direction = 3;
                                            lastSwipeTime = lastTime;
                                        }
                                    } else
                                    if(firstY > lastY)
                                        direction = 0;
                                    else
                                        direction = 2;
                                else
                                if(dy > threshold)
                                    if(firstY > lastY)
                                        direction = 0;
                                    else
                                        direction = 2;
                            }
                        }
                    }
                    // Every direction, vertical included, is accepted only when x is at least
                    // cancelDistance from the down x. An accepted swipe re-anchors the run and
                    // sets ended.
                    if(direction != -1 && isFarFromDown(x))
                    {
                        resetHistory();
                        addPoint(x, y, eventTime);
                        ended = true;
                    } else
                    {
                        direction = -1;
                    }
                }
                result = direction;
            } else
            {
                result = -1.0F;
            }
        }
        return result;
    }

    /**
     * Only the horizontal distance from the down position is checked.
     */
    private boolean isFarFromDown(float x)
    {
        return !(Math.abs(x - downX) < cancelDistance);
    }

    /**
     * Continuous piecewise curve: ratio 0.375 gives 0.125, 0.625 gives 0.875 and 1 gives 1, slow
     * near 0 and steep in the middle. A ratio of 0 gives 0.
     */
    private float easeProgress(float distance)
    {
        float ratio = distance / threshold;
        float progress;
        if((double)ratio >= 0.0D && (double)ratio < 0.375D)
            progress = ratio / 3F;
        else
        if((double)ratio >= 0.375D && (double)ratio <= 0.625D)
            progress = (3F * ratio) - 1.0F;
        else
            progress = (ratio + 2.0F) / 3F;
        return progress;
    }

    /**
     * Finds the end of the run, reusing the last slot when the buffer is full. It stores the point
     * if it is the first one or its x moved more than minGap from the previous x, and zeroes the
     * next slot either way to keep the run terminated. Returns whether a point was stored.
     */
    private boolean addPoint(float x, float y, long eventTime)
    {
        boolean added = false;
        long[] timeBuffer = times;
        int i;
        for(i = 0; i < capacity && timeBuffer[i] != 0L; i++);
        if(i == capacity)
            i--;
        float[] xBuffer = xs;
        float[] yBuffer = ys;
        boolean farEnough;
        if(i > 0 && Math.abs(x - xBuffer[i - 1]) > minGap)
            farEnough = true;
        else
            farEnough = false;
        if(farEnough | (i == 0))
        {
            xBuffer[i] = x;
            yBuffer[i] = y;
            timeBuffer[i] = eventTime;
            added = true;
        }
        if(i + 1 < capacity)
            timeBuffer[i + 1] = 0L;
        return added;
    }
}
