package com.dalrizo.sdnewew.settings.ui.widget;

import android.view.View;
import android.widget.TextView;

/**
 * Colours a ScrollIndicatorView tab by how far it is selected, while the pager moves.
 */
public final class TabTransitionListener {
    public TabColorEvaluator colorEvaluator;

    final void onTransition(View tab, float selectedPercent) {
        if (colorEvaluator != null && tab instanceof TextView) {
            ((TextView) tab).setTextColor(colorEvaluator.evaluate(selectedPercent));
        }
    }
}
