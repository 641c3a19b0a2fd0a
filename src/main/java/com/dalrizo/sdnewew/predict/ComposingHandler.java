/*
 * Input handler that rebuilds the current word through VietnameseNormalizer on each key.
 * ComposingInputTask and ComposingBackspaceTask, queued on the job manager, share buffer and
 * composingLength with it. composingLength tells them how many characters before the cursor to
 * replace.
 */
package com.dalrizo.sdnewew.predict;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.jobs.InputJob;
import com.dalrizo.sdnewew.keyboard.BaseKeyboardView;
import com.dalrizo.sdnewew.vietnamese.VietnameseNormalizer;

import java.util.concurrent.atomic.AtomicInteger;

/** Input handler that normalizes the composed text before committing it
 */
public final class ComposingHandler extends InputHandler {
	String composing;
	/**
	 * Number of characters before the cursor that belong to the current composition.
	 */
	AtomicInteger composingLength = new AtomicInteger(0);
	FunnyIME ime;
	BaseKeyboardView keyboard;
    private HitapApp app;

    VietnameseNormalizer segmenter;
    /**
     * Raw key text for the current composition, passed to the normalizer alongside the composed
     * text.
     */
    StringBuilder buffer;

    public ComposingHandler(FunnyIME ims) {
        this.ime = ims;
        keyboard = ims.getKeyboardView();
        app = (HitapApp) ims.getApplication();
        segmenter = new VietnameseNormalizer();
        buffer = new StringBuilder();
    }

    @Override
    public final void onReset() {
        composingLength.set(0);
        buffer.setLength(0);
    }

    @Override
    public final void onInput(int index, CharSequence text) {
        InputJob task = new ComposingInputTask(this,index,text);
        app.jobManager.addJobInBackground(task);
    }


	/** Call this after the press down of the back key.
	 */
	@Override
	public final void onDelete() {
        InputJob task = new ComposingBackspaceTask(this);
        app.jobManager.addJobInBackground(task);
	}

	/** Resets the session and deletes the preceding word.
	 */
	@Override
	public final void onFinish() {
		// Resetting first makes the next key start a fresh composition instead of replacing text
		// that the word delete has already removed.
		onReset();
		ime.deletePrecedingWord();
	}
}
