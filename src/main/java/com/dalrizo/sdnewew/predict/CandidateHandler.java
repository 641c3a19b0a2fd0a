/*
 * Input handler that commits each key straight into the editor and refreshes predictions from the
 * text before the cursor. onInput and onDelete only queue CandidateInputTask or HideKeyboardTask
 * on the application's job manager, so their effects happen when that manager runs the jobs.
 * onFinish works synchronously on the editor connection. composingText holds the text before the
 * cursor at the last refresh, and is written both here and by CandidateInputTask.
 */
package com.dalrizo.sdnewew.predict;

import android.view.inputmethod.InputConnection;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.imecontrol.ImeState;
import com.dalrizo.sdnewew.jobs.InputJob;
import com.dalrizo.sdnewew.keyboard.BaseKeyboardView;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.util2.StopWatch;

import java.util.ArrayList;

/** Input handler for forecasting candidates
 */
public final class CandidateHandler extends InputHandler {
    private HitapApp app;
    private InputState uiHelper;
    String composingText;
    /**
     * May be null at construction; CandidateInputTask fetches the keyboard view again when it
     * finds null here.
     */
    BaseKeyboardView keyboard;
    FunnyIME ime;

    public CandidateHandler(FunnyIME ims) {
        this.ime = ims;
        keyboard = ims.getKeyboardView();
        app = (HitapApp) ims.getApplication();
        // Taken from the HitapApp singleton; its currentLanguage supplies the argument for the
        // forecasting preference name in onFinish.
        uiHelper = HitapApp.getInstance().inputState;
    }

    @Override
    public final void onInput(int index, CharSequence text) {
        InputJob job = new CandidateInputTask(this,index,text);
        app.jobManager.addJobInBackground(job);
    }

    /** Call this after the press down of the back key.
     */
    @Override
    public final void onDelete() {
        // The queued task only calls ime.deleteBackward.
        InputJob job = new HideKeyboardTask(this);
        app.jobManager.addJobInBackground(job);
    }

    /**
     * For th_TH with forecasting enabled, refreshes the predictions
     * for the text before the cursor; otherwise deletes the preceding word.
     */
    @Override
    public final void onFinish() {
        // For any language other than th_TH, the whole preceding word is deleted without touching
        // predictions.
        if (!"th_TH".equals(ime.inputMode.language))
            ime.deletePrecedingWord();
        else {
            String lastPref = uiHelper.currentLanguage.get();
            String prefName = ime.getString(R.string.pref_forecasting_lan, lastPref);
            // The preference key is built from a string resource and the current language, and
            // forecasting counts as enabled when the key is unset.
            if (AppPrefs.getInstance().getBooleanPref(prefName, true)) {
                InputConnection conn = ime.getCurrentInputConnection();
                if (conn != null) {
                    // Up to 10000 characters before the cursor are read; a null or empty result
                    // leaves the editor unchanged.
                    CharSequence beforeText = conn.getTextBeforeCursor(10000, 0);
                    if (beforeText != null) {
                        if (beforeText.length() != 0) {
                            String preText = beforeText.toString();
                            // Text ending in a space, comma, period, question mark or exclamation
                            // mark gets one plain backward delete and no prediction.
                            if (preText.matches(".*[ ,.?!]$"))
                                ime.deleteBackward();
                            else {
                                ArrayList<String> predictWordList = new ArrayList<String>();
                                int maxPredictions;
                                int state = ime.inputState;
                                if (state == 2)
                                    maxPredictions = 8;
                                else
                                    maxPredictions = 4;
                                // This first query only locates where the current word starts; -1
                                // means the whole preceding word is deleted instead, and other
                                // negative values are clamped to 0.
                                int replaceFrom = ime.getSuggestions(preText, preText.length(), maxPredictions, predictWordList);
                                if (replaceFrom == -1)
                                    ime.deletePrecedingWord();
                                else {
                                    if (replaceFrom < 0)
                                        replaceFrom = 0;
                                    int backCount = beforeText.length() - replaceFrom;
                                    conn.beginBatchEdit();
                                    conn.finishComposingText();
                                    conn.deleteSurroundingText(backCount, 0);
                                    conn.endBatchEdit();
                                    // The text is read again because the deletion changed it, and
                                    // the second query predicts from the shortened text.
                                    beforeText = conn.getTextBeforeCursor(10000, 0);
                                    if (beforeText == null)
                                        beforeText = "";
                                    composingText = beforeText.toString();
                                    int composingTextLength = composingText.length();
                                    StopWatch sw = null;
                                    if ("true".equals(StopWatch.debugFlag)) {
                                        sw = new StopWatch("getPredictiveCandidates-start");
                                        sw.start();
                                    }
                                    replaceFrom = ime.getSuggestions(composingText, composingTextLength, maxPredictions, predictWordList);
                                    if (sw != null)
                                        sw.stop("getPredictiveCandidates-end");
                                    if (replaceFrom >= 0) {
                                        int inputType = ime.lastInputType & 0xff0;
                                        boolean urlField = ime.isUrlActionField();
                                        ImeState imeSt = ime.inputMode;
                                        int inputClass = FunnyIME.getInputClass();
                                        // The composing region and the suggestion list are set
                                        // only in modes 0, 1 and 6, and only when the masked input
                                        // type differs from the input class or the field is a URL
                                        // action field; otherwise nothing is shown.
                                        if (((imeSt.mode == 0) || (imeSt.mode == 1) || (imeSt.mode == 6)) && ((inputClass != inputType) || urlField)) {
                                            ime.setComposingRegionForInput(replaceFrom, composingTextLength);
                                            ime.setSuggestions(predictWordList);
                                        }
                                    } else {
                                        // A negative result still publishes the list and then asks
                                        // the IME to refresh the candidate view.
                                        ime.setSuggestions(predictWordList);
                                        ime.requestCandidateRefresh();
                                    }
                                }
                            }
                        }
                    }
                }
            } else
                ime.deletePrecedingWord();
        }
    }
}
