package com.dalrizo.sdnewew.imecontrol;

import android.view.inputmethod.InputConnection;

import com.dalrizo.sdnewew.jobs.InputJob;
import com.dalrizo.sdnewew.predict.InputHandler;

/**
 * Space: queued after the letters that still wait as input jobs, it commits the space and resets
 * the handler, so the next word is composed or predicted anew; the word then ends on the main
 * thread.
 */
final class SpaceJob extends InputJob implements Runnable
{
    private final FunnyIME ime;
    private final InputHandler handler;

    SpaceJob(FunnyIME ime)
    {
        this.ime = ime;
        this.handler = ime.getInputHandler();
    }

    @Override
    public void onRun()
    {
        handler.onReset();
        InputConnection ic = ime.getCurrentInputConnection();
        if (ic != null)
        {
            ic.finishComposingText();
            ic.commitText(" ", 1);
        }
        ime.handler.post(this);
    }

    @Override
    public void run()
    {
        ime.endWord();
    }
}
