/*
 * Backspace job for ComposingHandler. It drops the last buffered character and decrements
 * composingLength when that length is nonzero, and it then deletes backward in the editor in every
 * case.
 */
package com.dalrizo.sdnewew.predict;

import com.dalrizo.sdnewew.jobs.InputJob;

final class ComposingBackspaceTask extends InputJob {
    final ComposingHandler owner;

    ComposingBackspaceTask(ComposingHandler op) {
        this.owner = op;
    }

    @Override
    public final void onRun() {
    	if (!(owner.composingLength.get() == 0)) {
    		owner.buffer.setLength(owner.composingLength.get() - 1);
    		owner.composingLength.decrementAndGet();
    	}

        owner.ime.deleteBackward();
    }
}
