package com.dalrizo.sdnewew.receiver;

import android.content.BroadcastReceiver;

/**
 * Base of the receivers that a screen registers for ACTION_INPUT_METHOD_CHANGED.
 */
public abstract class InputMethodChangeReceiver extends BroadcastReceiver {
}
