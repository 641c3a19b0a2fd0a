package com.dalrizo.sdnewew.imecontrol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The input method's main-thread messages: 82 the candidates were cleared (redraw the bar),
 * 83 a sentence was ended with ". " (end the composing word), 37 the settings panel asked for the
 * resize frame.
 */
final class ImeHandler extends Handler
{
    static final int MSG_CANDIDATES_CLEARED = 82;
    static final int MSG_SENTENCE_END = 83;
    static final int MSG_SHOW_RESIZE = 37;

    private final FunnyIME ime;

    ImeHandler(FunnyIME ime)
    {
        super(Looper.getMainLooper());
        this.ime = ime;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case MSG_CANDIDATES_CLEARED:
                ime.updateCandidates();
                break;
            case MSG_SENTENCE_END:
                if (ime.getCurrentInputConnection() != null)
                {
                    ime.getCurrentInputConnection().finishComposingText();
                }
                ime.candidateState.clear();
                ime.updateCandidates();
                break;
            case MSG_SHOW_RESIZE:
                ime.showResizePopup();
                break;
            default:
                break;
        }
    }
}
