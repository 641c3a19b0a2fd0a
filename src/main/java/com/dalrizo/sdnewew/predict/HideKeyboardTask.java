/*
 * Job queued by CandidateHandler.onDelete that only calls ime.deleteBackward.
 */
package com.dalrizo.sdnewew.predict;

import com.dalrizo.sdnewew.jobs.InputJob;

final class HideKeyboardTask extends InputJob {
    final CandidateHandler owner;

    HideKeyboardTask(CandidateHandler op) {
        this.owner = op;
    }

    @Override
    public final void onRun() {
        owner.ime.deleteBackward();
    }
}
