package com.dalrizo.sdnewew.settings.ui.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's message dialog (title, message, optional progress, up to two buttons), built by
 * AlertDialogBuilder.
 */
public class TipDialog extends AlertDialog {
    public TipDialog(Context context) {
        super(context);
    }
}
