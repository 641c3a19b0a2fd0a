/*
 * Runnable posted by invalidateLater that invalidates only the content rectangle, on the host
 * View, when both are set.
 */
package com.dalrizo.sdnewew.keyboard.layers;

final class InvalidateTask implements Runnable {

    final ScrollableView scrollView;

    InvalidateTask(ScrollableView sView) {
        this.scrollView = sView;
    }

    @Override
    public final void run() {
        if (scrollView.view != null && scrollView.contentRect != null) {
            scrollView.view.invalidate(scrollView.contentRect);
        }
    }
}
