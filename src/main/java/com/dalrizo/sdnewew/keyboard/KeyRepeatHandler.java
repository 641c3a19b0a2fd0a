/*
 * Runs timed key actions for a KeyboardView, selected by the message's what value. Message 3
 * repeats presses of a repeatable key, 4 opens long-press handling, and 5 keeps rescaling the
 * candidate popup while it shows in mode 1. Messages 3 and 5 re-post themselves, so each chain
 * runs until its message is removed or its condition fails.
 */
package com.dalrizo.sdnewew.keyboard;

import android.os.Handler;
import android.os.Message;

final class KeyRepeatHandler extends Handler
{

    public KeyRepeatHandler(KeyboardView keyboardView)
    {
        super();
        owner = keyboardView;
    }

    final KeyboardView owner;

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 3:
            {
                int repeatKeyIndex = msg.arg1;
                // Only keys whose code is -5, 10 or 32 repeat; any other key, or an index outside
                // keys, goes to the else branch.
                if(repeatKeyIndex >= 0 && repeatKeyIndex < owner.keys.length
                        &&(owner.keys[repeatKeyIndex].getCode() == -5 || 
                        owner.keys[repeatKeyIndex].getCode() == 10 
                                || owner.keys[repeatKeyIndex].getCode() == 32))
                {
                    // The popup key index is set to the repeating key, then the press is handled
                    // for activeKeyIndex at that key's coordinates with the last event time.
                    owner.popupKeyIndex = msg.arg1;
                    Key2 k = owner.keys[owner.popupKeyIndex];
                    owner.handleKeyPress(owner.activeKeyIndex, (int) k.x, (int) k.y,
                            owner.lastEventTime);
                    Message repeat = Message.obtain(this, 3);
                    repeat.arg1 = repeatKeyIndex;
                    // Re-posts every 20 ms, for the same key, until the message is removed elsewhere.
                    sendMessageDelayed(repeat, 20);
                    owner.startRepeatKey();
                }
                else
                {//按键不在可重复的范围内
                    // While repeat mode stays on, the chain continues; the re-posted message
                    // leaves arg1 at 0, so the next tick checks the key at index 0.
                    if(owner.isRepeatKey())
                    {
                        final Message repeat = Message.obtain(this, 3);
                        sendMessageDelayed(repeat, 20);
                    }
                }
            }
            break;
            case 4:
            {
                Object obj = msg.obj;
                KeyboardView.openLongPress(owner);
            }
            break;
            case 5:
            {
                if(owner.candidatePopup != null
                        && owner.candidatePopup.isShowing()
                        && owner.candidatePopup.getCandidateView().getCurrentMode() == 1)
                {
                    // Each tick passes arg1 and 2 to setCandidateScale, then re-posts with the
                    // same arg1 250 ms later; the chain ends once the popup hides or leaves mode
                    // 1.
                    owner.candidatePopup.setCandidateScale(msg.arg1, 2);
                    Message newMsg = Message.obtain(this, 5);
                    newMsg.arg1 = msg.arg1;
                    this.sendMessageDelayed(newMsg, 250);
                }
            }
            break;
            default:
                break;
        }
    }

}
