/*
 * Background job queued by ComposingHandler.onInput. It takes the current composition from the end
 * of the editor text and adds the key text. It normalizes that together with the raw buffer,
 * replaces the old composition with the result and stores its length in composingLength. It then
 * predicts from the full text before the cursor and either marks the composing region and shows
 * the suggestions or requests a candidate refresh.
 */
package com.dalrizo.sdnewew.predict;

import android.view.inputmethod.InputConnection;

import com.dalrizo.sdnewew.jobs.InputJob;
import com.dalrizo.sdnewew.util2.StopWatch;

import java.util.ArrayList;
import java.util.Locale;

final class ComposingInputTask extends InputJob {
    final ComposingHandler owner;
    final int index;
    final CharSequence text;

    ComposingInputTask(ComposingHandler op, int p1, CharSequence p2) {
        this.owner = op;
        this.index = p1;
        this.text = p2;
    }

    @Override
    public final void onRun() {
        if (owner.keyboard == null) {
            owner.keyboard = owner.ime.getKeyboardView();
        }
        boolean isUpperCase;
        int state = owner.ime.inputState;

        //check upper case
        if ((isUpperCase = Character.isUpperCase(index)) || state == 2 || state == 1) {
            isUpperCase = true;
        }

        InputConnection ic = owner.ime.getCurrentInputConnection();
        if (ic == null) {
            return;
        }

        String text_ = text.toString();
        if (isUpperCase) {
            text_ = text_.toUpperCase(Locale.getDefault());
        }

        CharSequence tocursor = ic.getTextBeforeCursor(10000, 0);
        if (tocursor == null) {
            tocursor = "";
        }
        // The last composingLength characters are the current composition; "xin cha" with
        // composingLength 3 yields "cha". This needs composingLength to be at most the length of
        // the text read.
        String composing0 = tocursor.toString().substring(tocursor.length() - owner.composingLength.get()) ;

        tocursor = composing0 + text_;

        // Normalize the composed text together with the buffered input
        tocursor = owner.segmenter.normalize(tocursor.toString(), owner.buffer.append(text_).toString());
        int composingTextLength = tocursor.length();
        ic.beginBatchEdit();
        ic.finishComposingText();
        // Deletes the old composition before committing the normalized one, so the word is
        // replaced rather than duplicated.
        ic.deleteSurroundingText(owner.composingLength.get(), 0);
        ic.commitText(tocursor, 1);
        ic.endBatchEdit();
        owner.composingLength.set(composingTextLength);

        // Predictions use the whole text before the cursor, not just the composition.
        tocursor = ic.getTextBeforeCursor(10000, 0);
        if (tocursor == null) {
            tocursor = "";
        }
        composingTextLength = tocursor.length();
        owner.composing = tocursor.toString();
        ArrayList<String> predictlist = new ArrayList<String>();
        int maxPredictions = 4;

        if (state == 2) {
            maxPredictions = 8;
        }

        int replaceFrom;

        StopWatch sw = null;
        if ("true".equals(StopWatch.debugFlag)) {
            sw = new StopWatch("getPredictiveCandidates-start");
            sw.start();
        }
        replaceFrom = owner.ime.getSuggestions(owner.composing, composingTextLength, maxPredictions, predictlist);
        if (sw != null) {
            sw.stop("getPredictiveCandidates-end");
        }
        // Unlike CandidateInputTask, this job does not check the input mode or field class before
        // setting the region and the suggestions.
        if (replaceFrom >= 0) {
            owner.ime.setComposingRegionForInput(replaceFrom, composingTextLength);
            owner.ime.setSuggestions(predictlist);
        } else {
            owner.ime.requestCandidateRefresh();
        }
    }
}
