package com.dalrizo.sdnewew.keyboard;

/**
 * A touch tracker with a fling threshold; the key view raises it to stop a fling that a gesture
 * has already handled from counting again.
 */
public abstract class GestureTracker
{
    public float threshold;

    public void setThreshold(float threshold)
    {
        this.threshold = threshold;
    }
}
