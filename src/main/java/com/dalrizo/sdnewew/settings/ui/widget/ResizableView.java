package com.dalrizo.sdnewew.settings.ui.widget;

import android.view.View;

/**
 * A view that a ScrollIndicatorView sizes and places under its selected tab (the scroll bar).
 */
public interface ResizableView {
    int resolveWidth(int def);

    int resolveHeight(int def);

    View getView();

    int getAnchor();
}
