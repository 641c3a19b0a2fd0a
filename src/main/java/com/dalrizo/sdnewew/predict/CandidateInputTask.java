/*
 * Background job queued by CandidateHandler.onInput. It commits the key text to the editor,
 * upper-cased when needed. It then re-reads the text before the cursor into owner.composingText
 * and asks the IME for predictions on it. Depending on the result and the input mode, it marks the
 * word being predicted as the composing region and shows the list, clears the bar, or requests a
 * candidate refresh.
 */
package com.dalrizo.sdnewew.predict;

import android.view.inputmethod.InputConnection;

import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.imecontrol.ImeState;
import com.dalrizo.sdnewew.jobs.InputJob;
import com.dalrizo.sdnewew.util2.StopWatch;

import java.util.ArrayList;
import java.util.Locale;

final class CandidateInputTask extends InputJob {
    final CandidateHandler owner;
    final int index;
    final CharSequence text;

    CandidateInputTask(CandidateHandler op, int p1, CharSequence p2) {
        this.owner = op;
        this.index = p1;
        this.text = p2;
    }

    @Override
    public final void onRun() {
        if (owner.keyboard == null) owner.keyboard = owner.ime.getKeyboardView();
        boolean isUpperCase;
        int state = owner.ime.inputState;

        // Upper case applies when the key code is an upper-case code point or when inputState is 1
        // or 2; the conversion then uses the default locale.
        if ((isUpperCase = Character.isUpperCase(index)) || state == 2 || state == 1) //check upper case
            isUpperCase = true;

        InputConnection ic = owner.ime.getCurrentInputConnection();
        // Without an editor connection the job does nothing.
        if (ic != null) {
            String text_ = text.toString();
            if (isUpperCase) text_ = text_.toUpperCase(Locale.getDefault());
            ic.beginBatchEdit();
            // Finishing any composition first makes the key text land as plain committed text
            // after it.
            ic.finishComposingText();
            ic.commitText(text_, 1);
            ic.endBatchEdit();
            // Up to 10000 characters before the cursor become the prediction context, and null
            // becomes empty.
            CharSequence tocursor = ic.getTextBeforeCursor(10000, 0);
            if (tocursor == null) tocursor = "";
            owner.composingText = tocursor.toString();
            int composingTextLength = owner.composingText.length();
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
            replaceFrom = owner.ime.getSuggestions(owner.composingText, composingTextLength, maxPredictions, predictlist);
            if (sw != null) {
                sw.stop("getPredictiveCandidates-end");
            }
            if (replaceFrom >= 0) {
                int inputType = owner.ime.lastInputType & 0xff0;
                boolean isActionField = owner.ime.isUrlActionField();
                int inputFieldClass = FunnyIME.getInputClass();
                ImeState imemode = owner.ime.inputMode;
                // In modes 0, 1 and 6 the region and list are set only when the masked input type
                // differs from the input class or the field is a URL action field; otherwise the
                // bar is left unchanged.
                if ((imemode.mode == 0 || imemode.mode == 1 || imemode.mode == 6)) {
                    if (inputFieldClass != inputType || isActionField) {
                        owner.ime.setComposingRegionForInput(replaceFrom, composingTextLength);
                        owner.ime.setSuggestions(predictlist);
                    }
                } else {
                    // A digit or symbol of the other layouts ends the word: the bar is cleared.
                    owner.ime.setSuggestions(new ArrayList<String>());
                }
            } else {
                // For a negative replaceFrom the list is not published, and only a candidate
                // refresh is requested.
                owner.ime.requestCandidateRefresh();
            }
        }
    }
}
