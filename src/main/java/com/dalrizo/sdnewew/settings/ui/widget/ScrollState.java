package com.dalrizo.sdnewew.settings.ui.widget;

/**
 * Scroll states of a HorizontalListView.
 */
final class ScrollState {
    static final int IDLE = 0;
    static final int TOUCH_SCROLL = 1;
    static final int FLING = 2;

    private ScrollState() {
    }
}
