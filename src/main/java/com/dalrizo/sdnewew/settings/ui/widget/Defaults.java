package com.dalrizo.sdnewew.settings.ui.widget;

import android.view.Gravity;

/**
 * Default values of the tab indicator widgets.
 */
final class Defaults {
    /** The scroll bar sits at the bottom of its tab. */
    static final int ANCHOR = Gravity.BOTTOM;

    private Defaults() {
    }
}
