/*
 * Background job run when the predictive handler gets a backspace. It trims the shared input
 * buffer by one character and, when an editor connection exists, also trims the core engine's
 * typed buffer. It then asks the IME for suggestions on what remains. If there are suggestions,
 * the top one replaces the previously committed prediction. Otherwise the bar is cleared and one
 * character is deleted. It shares owner.buffer and owner.committedLength with
 * CommitPredictionTask.
 */
package com.dalrizo.sdnewew.predict;

import android.view.inputmethod.InputConnection;

import com.dalrizo.sdnewew.engine.IMECoreInterface;
import com.dalrizo.sdnewew.jobs.InputJob;

import java.util.ArrayList;

final class BackspaceTask extends InputJob {
    final SimplePredictHandler owner;

    BackspaceTask(SimplePredictHandler op) {
        this.owner = op;
    }

    @Override
    public final void onRun() {
        // Math.max keeps an empty buffer at length 0 instead of passing -1, which setLength
        // rejects; "ab" becomes "a" and "" stays "".
        owner.buffer.setLength(Math.max(owner.buffer.length() - 1, 0));
        owner.ime.keyboardReady.set(true);

        InputConnection ic = owner.ime.getCurrentInputConnection();
        // Without an editor connection only the IME's own backward delete runs, and the core typed
        // buffer is left as it was.
        if (ic == null) {
            owner.ime.deleteBackward();
        } else {
            CharSequence currentText = owner.buffer.toString();
            if (currentText == null) {
                currentText = "";
            }
            String predictionParam = currentText.toString();
            ArrayList<String> wordList = new ArrayList<String>();
            int keyboardState = owner.ime.inputState;
            int maxPredictions;
            // inputState 2 asks for 8 predictions and every other state asks for 4.
            if (keyboardState == 2) {
                maxPredictions = 8;
            } else {
                maxPredictions = 4;
            }
            int textLength = predictionParam.length();

            // Drop the last pending character from the core engine as well
            IMECoreInterface core = owner.ime.coreInterface;
            if(core.typedBuffer.length()>0){
                // The typedFlags slot is zeroed before deleting, while the length still
                // indexes the last character.
                core.typedFlags[core.typedBuffer.length()-1] = 0;
                core.typedBuffer.deleteCharAt(core.typedBuffer.length()-1);
            }

            owner.ime.getSuggestions(predictionParam, textLength, maxPredictions, wordList);

            if (wordList.size() > 0) {
                String predict = wordList.get(0);
                int predictLength = predict != null ? predict.length() : 0;

                // Deletes the committedLength characters before the cursor and commits the top
                // suggestion in their place; with "hello" committed (5), a top suggestion "help"
                // deletes 5 characters, commits "help" and stores 4.
                ic.beginBatchEdit();
                ic.finishComposingText();
                ic.deleteSurroundingText(owner.committedLength.get(), 0);
                ic.commitText(predict, 1);
                ic.endBatchEdit();
                owner.committedLength.set(predictLength);

            } else {
                // With no suggestions, the bar gets the empty list and a single character is
                // deleted in the editor.
                owner.ime.setSuggestions(wordList);
                owner.ime.deleteBackward();
            }
        }
    }
}
