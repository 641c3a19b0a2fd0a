/*
 * Interpolates each ARGB channel linearly between two colours by a fraction; TabTransitionListener
 * uses it for partly selected tabs.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.graphics.Color;

/**
 * Blends a tab's text colour between its unselected and selected colours.
 */
public final class TabColorEvaluator {
    private final int unselectedColor;
    private final int selectedColor;

    public TabColorEvaluator(int unselectedColor, int selectedColor) {
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
    }

    /** fraction 0 gives the unselected colour, 1 the selected one. */
    final int evaluate(float fraction) {
        // Each channel is blended separately; for example, red going from 0 to 200 at fraction
        // 0.25 gives 50.
        return Color.argb(blend(Color.alpha(unselectedColor), Color.alpha(selectedColor), fraction),
                blend(Color.red(unselectedColor), Color.red(selectedColor), fraction),
                blend(Color.green(unselectedColor), Color.green(selectedColor), fraction),
                blend(Color.blue(unselectedColor), Color.blue(selectedColor), fraction));
    }

    private static int blend(int from, int to, float fraction) {
        // The cast truncates toward zero, so fraction 0.5 between 0 and 255 gives 127. Fractions
        // outside [0, 1] are not clamped and extrapolate past both colours.
        return (int) (from + (to - from) * fraction);
    }
}
