/*
 * Turns GestureDetector callbacks into HorizontalListView state. Down and fling go straight to the
 * list. A scroll moves nextX and requests a layout. Taps and long presses map the touch point to a
 * child index and add firstVisibleIndex to get the adapter position. The touchBlocked flag
 * suppresses item and view clicks.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

final class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return listView.handleDown(event);
    }

    @Override
    public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        return listView.handleFling(velocityX);
    }

    @Override
    public final boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        listView.setTouchScrolling(true);
        listView.setCurrentScrollState(ScrollState.TOUCH_SCROLL);
        listView.releaseTouchedChild();
        // distanceX is positive when the finger drags left, so dragging 12 px left grows nextX by
        // 12. The cast truncates while the next line rounds, so 12.6 adds 12 here but passes 13.
        listView.nextX += (int) distanceX;
        listView.applyScrollDistance(Math.round(distanceX));
        listView.requestLayout();
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        listView.releaseTouchedChild();
        final AdapterView.OnItemClickListener listener = listView.getOnItemClickListener();
        final int index = listView.getChildIndexAt(((int) event.getX()), ((int) event.getY()));

        // The index is negative when the tap hits no child, and then the item listener is skipped.
        if (index >= 0 && !listView.touchBlocked) {
            View itemView = listView.getChildAt(index);
            // Child indexes count from the first visible item, so child 2 with firstVisibleIndex
            // 10 is adapter position 12.
            final int position = listView.firstVisibleIndex + index;

            if (listener != null) {
                listener.onItemClick(listView, itemView, position, listView.adapter.getItemId(position));
                return true;
            }
        }

        // Reached when no item was hit or no item listener is set. The view-level click listener
        // still fires, but the method returns false.
        if (listView.clickListener != null && !listView.touchBlocked) {
            listView.clickListener.onClick(listView);
        }

        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        listView.releaseTouchedChild();

        int index = listView.getChildIndexAt(((int) event.getX()), (int) event.getY());
        if (index >= 0 && !listView.touchBlocked) {
            View child = listView.getChildAt(index);

            final AdapterView.OnItemLongClickListener listener = listView.getOnItemLongClickListener();
            if (listener != null) {
                final int position = listView.firstVisibleIndex + index;
                final long id = listView.adapter.getItemId(position);

                boolean handled = listener.onItemLongClick(listView, child, position, id);

                // Haptic feedback plays only when the listener reports that it consumed the long
                // press.
                if (handled) {
                    listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
            }
        }
    }
}
