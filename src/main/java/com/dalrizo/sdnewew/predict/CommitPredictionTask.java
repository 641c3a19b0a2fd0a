/*
 * Background job queued by SimplePredictHandler.onInput. It appends the key text to the handler's
 * buffer and predicts from that buffer rather than from the editor. The top prediction replaces
 * whatever this handler committed last, and committedLength records the new length so the next
 * job, or BackspaceTask, knows how much to delete. When no prediction exists, the character goes
 * to ime.handleCharacter instead.
 */
package com.dalrizo.sdnewew.predict;

import android.view.inputmethod.InputConnection;

import com.dalrizo.sdnewew.jobs.InputJob;
import com.dalrizo.sdnewew.util2.StopWatch;

import java.util.ArrayList;
import java.util.Locale;

final class CommitPredictionTask extends InputJob {
    final SimplePredictHandler owner;
    final CharSequence text;

    CommitPredictionTask(SimplePredictHandler op, CharSequence p2) {
        this.owner = op;
        this.text = p2;
    }

    @Override
    public final void onRun() {
        if (owner.keyboard == null) owner.keyboard = owner.ime.getKeyboardView();
        InputConnection ic = owner.ime.getCurrentInputConnection();
        String text_;
        if (ic != null) {
            int keyboardState = owner.ime.inputState;
            // States 1 and 2 upper-case the key text with Locale.US.
            if (keyboardState == 1 || keyboardState == 2)
                text_ = (text != null) ? text.toString().toUpperCase(Locale.US) : null;
            else
                text_ = (text != null) ? text.toString() : null;
            // A null key text leaves the buffer unchanged, but the query still runs on the
            // existing buffer.
            if (text_ != null)
                owner.buffer.append(text_);

            CharSequence currentText = owner.buffer.toString();
            if (currentText == null)
                currentText = "";
            String predictionParam = currentText.toString();
            owner.composingText = predictionParam;
            int predictionParamLength = predictionParam.length();
            ArrayList<String> wordList = new ArrayList<String>();
            int maxPredictions;
            if (keyboardState == 2)
                maxPredictions = 8;
            else
                maxPredictions = 4;
            int replaceFrom;

            StopWatch sw = null;
            if ("true".equals(StopWatch.debugFlag)) {
                sw = new StopWatch("getPredictiveCandidates-start");
                sw.start();
            }
            // The query covers the whole buffered input, so "he" followed by "l" predicts from
            // "hel".
            replaceFrom = owner.ime.getSuggestions(predictionParam, predictionParamLength, maxPredictions, wordList);
            if (sw != null) {
                sw.stop("getPredictiveCandidates-end");
            }

            if (wordList.size() == 0) owner.ime.handleCharacter(text_);
            else {
                String predict = wordList.get(0);
                int predictLength = predict != null ? predict.length() : 0;
                ic.beginBatchEdit();
                ic.finishComposingText();
                // With "hello" committed earlier (5), a top prediction "help" deletes 5
                // characters, commits "help" and stores 4.
                ic.deleteSurroundingText(owner.committedLength.get(), 0);
                ic.commitText(predict, 1);
                ic.endBatchEdit();
                owner.committedLength.set(predictLength);
                if (replaceFrom >= 0) {
                    CharSequence tocursor = ic.getTextBeforeCursor(10000, 0);
                    if (tocursor == null)
                        tocursor = "";
                    int start = tocursor.length() - predict.length(), end = tocursor.length();
                    owner.ime.setComposingRegionForInput(start, end);
                    owner.ime.setSuggestions(wordList);
                }
            }
        }
    }
}
