package com.dalrizo.sdnewew.settings.ui.widget;

import android.content.DialogInterface;

/**
 * Runs a dialog button's action, if it has one; the dialog closes itself.
 */
final class DialogButtonListener implements DialogInterface.OnClickListener {
    private final Runnable action;

    DialogButtonListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action != null) {
            action.run();
        }
    }
}
