/*
 * Gesture listener on KeyboardView that acts on flings starting on particular keys. The start
 * point is mapped to a key index. On code 32, a horizontal fling of more than 20 px either way
 * toggles the key and reports RIGHT or LEFT to the IME service. On code -5, a leftward fling
 * finishes the input handler's session. prevRawX and prevRawY remember the last start point, so a
 * repeated fling from that same point is consumed without acting.
 */
package com.dalrizo.sdnewew.keyboard;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalrizo.sdnewew.util2.HitapLog;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final KeyboardView view;

    SwipeGestureListener(KeyboardView view)
    {
	    this.view = view;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
	    return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // While a touch-up is pending, nothing happens and false is returned.
        if (!this.view.pendingTouchUp)
        {
            GestureTracker _gestureTracker = this.view.gestureTracker;
            // The tracker's threshold is raised to the maximum and not restored in this method.
            _gestureTracker.setThreshold(Float.MAX_VALUE);

            // Key lookup uses keyboard coordinates: padding is removed and the vertical offset
            // added, e.g. y 120 with top padding 8 and offset 0 looks up y 112.
            int _x = (int) e1.getX() - this.view.getPaddingLeft();
            int _y = (int) e1.getY() - this.view.getPaddingTop() + this.view.verticalOffset;
            int _keyIndex = KeyboardView.findKeyIndex(this.view, _x, _y);
            // A start point on no key falls through, so the caller gets false.
            if (_keyIndex > this.view.keys.length - 1 || _keyIndex < 0)
            {
                this.view.prevRawX = e1.getX();
                this.view.prevRawY = e1.getY();
                return false;
            }

            Key2 _key = this.view.keys[_keyIndex];
            if (_keyIndex < 0 || _keyIndex >= this.view.keys.length)
            {
                this.view.prevRawX = e1.getX();
                this.view.prevRawY = e1.getY();
                return false;
            }

            int _code = _key.getCode();
            if (_code == 32)
            {
                // A start point equal to the recorded one returns true without acting. The record
                // is updated only when a fling falls through to the end or starts off any key, not
                // after a swipe acts.
                if (this.view.prevRawX == e1.getX() && this.view.prevRawY == e1.getY())
                {
	                HitapLog.logInfo(KeyboardView.logTag, "It is the same ponit.");
                    return true;
                }

                // Pending actions are cancelled before the key toggles. Example: start x 100 and
                // end x 125 give +25, a right swipe; end x 90 gives -10, inside the ±20 band, so
                // it falls through and returns false.
                if (e2.getX() - e1.getX() > 20)
                {
                    this.view.cancelPendingActions();
                    _key.toggleChecked();
                    // The IME service's answer becomes this method's result.
                    return this.view.imeService.onSwipe(SwipeDirection.RIGHT);
                }
                else if (e2.getX() - e1.getX() < -20)
                {
                    this.view.cancelPendingActions();
                    _key.toggleChecked();
                    return this.view.imeService.onSwipe(SwipeDirection.LEFT);
                }
            }
            else if (_code == -5)
            {
                if (this.view.prevRawX == e1.getX() && this.view.prevRawY == e1.getY())
                {
	                HitapLog.logInfo(KeyboardView.logTag, "It is the same ponit.");
                    return true;
                }

                // For code -5 only a leftward fling of more than 20 px acts. It ends the input
                // handler's session (delete the word before the cursor) instead of reporting a swipe.
                if (e2.getX() - e1.getX() < -20)
                {
                    // Unlike the space-code branch, this one also redraws the toggled key.
                    _key.toggleChecked();
                    this.view.invalidateKey(_keyIndex);
                    this.view.imeService.getInputHandler().onFinish();
                    return true;
                }
            }
            
            // Reached for other codes and for flings too short to act; the start point is recorded
            // and false is returned.
            this.view.prevRawX = e1.getX();
            this.view.prevRawY = e1.getY();
        }
        return false;
    }
}
