/*
 * Supplies a new DividerLinearLayout on each create() call, all built with the context given at
 * construction.
 */
package com.dalrizo.sdnewew.keyboard.expression.symbol.view;

import android.content.Context;
import android.view.View;

public final class DividerViewFactory implements ViewFactory {

    private final Context context;

    public DividerViewFactory(final Context context) {
        this.context = context;
    }

    @Override
    public final View create() {
        return new DividerLinearLayout(context);
    }
}
