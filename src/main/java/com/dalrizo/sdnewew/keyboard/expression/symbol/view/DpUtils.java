package com.dalrizo.sdnewew.keyboard.expression.symbol.view;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the symbol grid's spacing.
 */
public final class DpUtils {
    private DpUtils() {
    }

    public static int dpToPx(final Context context, final float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
