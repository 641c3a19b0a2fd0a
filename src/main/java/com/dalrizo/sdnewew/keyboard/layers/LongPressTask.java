/*
 * Runnable posted after the long-press timeout. It calls onLongPress only while longPressPending
 * is still set.
 */
package com.dalrizo.sdnewew.keyboard.layers;

//长按回调
final class LongPressTask implements Runnable {
    final ScrollableView scrollView;

    LongPressTask(ScrollableView sView) {
        this.scrollView = sView;
    }

    @Override
    public final void run() {
        if (scrollView.longPressPending)
            scrollView.onLongPress();
    }
}
