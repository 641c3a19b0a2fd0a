/*
 * Two-method callback reporting a key code, alone or with text.
 */
package com.dalrizo.sdnewew.keyboard;

public interface CandidateCallback
{
    boolean onKeyCode(int primaryCode);

    boolean onKeyText(int primaryCode, CharSequence text);
}
