/*
 * Integer swipe directions, LEFT 1 and RIGHT 2, that SwipeGestureListener passes to the IME
 * service's onSwipe.
 */
package com.dalrizo.sdnewew.keyboard;

public final class SwipeDirection
{
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    private static final int[] VALUES = {LEFT, RIGHT};

    protected SwipeDirection()
    {
        // keep empty
    }
}
