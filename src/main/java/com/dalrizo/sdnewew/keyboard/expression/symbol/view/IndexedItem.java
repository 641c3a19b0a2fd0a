/*
 * Pairs an item with its integer position, both set once and visible within the package.
 */
package com.dalrizo.sdnewew.keyboard.expression.symbol.view;

public final class IndexedItem<T extends AsymmetricItem> {
    final T item;
    final int position;

    public IndexedItem(final int position, final T item) {
        this.item = item;
        this.position = position;
    }
}
