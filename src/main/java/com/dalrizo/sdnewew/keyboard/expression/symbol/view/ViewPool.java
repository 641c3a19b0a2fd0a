package com.dalrizo.sdnewew.keyboard.expression.symbol.view;

import android.view.View;

/**
 * Hands out the grid's row layouts, made by its factory.
 */
final class ViewPool<T extends View> {
    public static final ViewPoolCreator CREATOR = new ViewPoolCreator();

    private ViewFactory<T> factory;

    ViewPool() {
    }

    ViewPool(final ViewFactory<T> factory) {
        this.factory = factory;
    }

    T get() {
        return factory != null ? factory.create() : null;
    }
}
