/*
 * A GridView whose items can be tapped but that cannot be scrolled. It filters touch events before
 * normal dispatch. A tap counts only when the finger goes up over the same item it went down on.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ScrollDisableGridView extends GridView {

    public ScrollDisableGridView(Context context) {
        super(context);
    }

    public ScrollDisableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int downPosition;
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = true;
        switch (ev.getActionMasked() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN :
                // Records the item under the finger, or INVALID_POSITION when the touch is between
                // items, for comparison on release.
                downPosition = this.pointToPosition((int)ev.getX(), (int)ev.getY());
                ret = super.dispatchTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_CANCEL :
                
                int up = this.pointToPosition((int)ev.getX(), (int)ev.getY());
                // The finger was released over a different item, so the pressed state is cleared
                // and the event never reaches super. No item click fires, and the method returns
                // true.
                if(up != downPosition) {
                    setPressed(false);
                    invalidate();
                    return ret;
                }
                
                ret = super.dispatchTouchEvent(ev);
                break;
            
            case MotionEvent.ACTION_MOVE : 
                // Move events are consumed here so the grid cannot scroll.
                break;

            
            default :
                ret = super.dispatchTouchEvent(ev);
                break;
        }
        return ret;
    }

}
