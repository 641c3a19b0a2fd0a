package com.dalrizo.sdnewew.settings.ui.widget;

/**
 * Runnable that requests a new layout of the list view.
 */
final class LayoutRequester implements Runnable {
    final HorizontalListView listView;

    LayoutRequester(HorizontalListView listView) {
        this.listView = listView;
    }

    /**
     * Wraps requestLayout so it can run wherever a Runnable is accepted.
     */
    @Override
    public final void run() {
        listView.requestLayout();
    }
}
