/*
 * Forwards every touch on the view it is attached to into the HorizontalListView's
 * gestureDetector, and reports the event as consumed only when the detector handled it.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener implements View.OnTouchListener{
    final HorizontalListView listView;

    ListTouchListener(final HorizontalListView listView) {
        this.listView = listView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(final View v, final MotionEvent ev) {
        return listView.gestureDetector.onTouchEvent(ev);
    }
}
