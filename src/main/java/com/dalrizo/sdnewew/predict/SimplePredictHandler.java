package com.dalrizo.sdnewew.predict;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.jobs.InputJob;
import com.dalrizo.sdnewew.keyboard.BaseKeyboardView;

import java.util.concurrent.atomic.AtomicInteger;

/** An input handler that deals with predictive text
 */
public final class SimplePredictHandler extends InputHandler {
    private HitapApp app;
    private InputState uiHelper;
    private AtomicInteger counter = new AtomicInteger();
    /**
     * Keys typed this session. CommitPredictionTask appends to it and BackspaceTask trims it, and
     * it is the query passed to getSuggestions.
     */
    public  StringBuffer buffer = new StringBuffer();
	String composingText;
	/**
	 * Length of the prediction last committed to the field; the next commit first deletes this
	 * many characters before the cursor.
	 */
	AtomicInteger committedLength = new AtomicInteger(0);
	BaseKeyboardView keyboard;
    FunnyIME ime;

    public SimplePredictHandler(FunnyIME ims) {
        this.ime = ims;
        keyboard = ims.getKeyboardView();
        app = (HitapApp) ims.getApplication();
        uiHelper = HitapApp.getInstance().inputState;
    }

	/** EFFECTS: Queues a task that appends the text and commits the top prediction.
	 * @param index Index of the pressed key
	 * @param text Text of the pressed key
	 */
    @Override
    public final void onInput(int index, CharSequence text) {
        // The work happens when jobManager runs the task, not during this call.
        InputJob job = new CommitPredictionTask(this, text);
        app.jobManager.addJobInBackground(job);
    }

	/** EFFECTS: Press the back key to go backward.
	 *
	 */
	@Override
	public final void onDelete() {
        InputJob job = new BackspaceTask(this);
        app.jobManager.addJobInBackground(job);
	}

	/** Clears the buffered input and the committed length.
	 */
	public final void clearBuffer() {
		buffer.setLength(0);
		committedLength.set(0);
	}

	/** A word or the field has ended: the next keys start a new buffer. */
	@Override
	public final void onReset() {
		clearBuffer();
	}

	/** EFFECTS: The current session has finished
	 *
	 */
	@Override
	public final void onFinish() {
		// Clears the buffer and the committed length, as clearBuffer does.
		buffer.setLength(0);
		committedLength.set(0);
		ime.deletePrecedingWord();
	}
}
