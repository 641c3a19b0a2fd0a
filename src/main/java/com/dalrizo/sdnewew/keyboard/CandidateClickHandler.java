/*
 * Defers a press on a candidate to this handler's message queue: scheduleClick first cancels any
 * click still pending on the owner's handler, then posts itself with zero delay and records the
 * index. run later asks the owner to highlight that index when it is non-negative, then clears the
 * pending flag.
 */
package com.dalrizo.sdnewew.keyboard;

import android.os.Handler;

final class CandidateClickHandler extends Handler implements Runnable {
    private boolean pending = false;
    private int pendingIndex;
    final ScrollCandidateView owner;

    public CandidateClickHandler(ScrollCandidateView owner) {
        super();
        this.owner = owner;

    }

    public final void scheduleClick(int index) {

        final CandidateClickHandler handler = owner.clickHandler;
        if (handler.pending) {
            handler.pending = false;
            handler.removeCallbacks(handler);
        }

        this.postDelayed(this, 0);
        pending = true;
        pendingIndex = index;
    }

    @Override
    public final void run() {
        int i = pendingIndex;
        if (i >= 0) {
            owner.showScrollbar(i);
        }

        pending = false;

    }
}
