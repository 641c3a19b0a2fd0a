/*
 * The setters turn string resource ids into text at once through the context and return the
 * builder, so calls can be chained; message, showProgress and cancelable are public fields set
 * directly. create() applies only what was given: a title or button whose text is null is left
 * out. Each button's Runnable is wrapped in a DialogButtonListener, which skips a null action.
 * show() creates the dialog and shows it in one step.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

/**
 * Builds a TipDialog: a title, a message, a spinning progress when showProgress is set, and a
 * positive and a negative button that each run a Runnable.
 */
public class AlertDialogBuilder {
    private final Context context;
    private String title;
    public String message;
    public boolean showProgress;
    /**
     * True by default, so the dialog can be dismissed with the back key unless a caller clears
     * this before create().
     */
    public boolean cancelable = true;
    private String positiveText;
    private Runnable positiveAction;
    private String negativeText;
    private Runnable negativeAction;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setTitle(int textId) {
        title = context.getString(textId);
        return this;
    }

    public AlertDialogBuilder setMessage(int textId) {
        message = context.getString(textId);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, Runnable action) {
        positiveText = context.getString(textId);
        positiveAction = action;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, Runnable action) {
        negativeText = context.getString(textId);
        negativeAction = action;
        return this;
    }

    public TipDialog create() {
        TipDialog dialog = new TipDialog(context);
        if (title != null) {
            dialog.setTitle(title);
        }
        // The message is passed on as it is, even when setMessage was never called.
        dialog.setMessage(message);
        if (showProgress) {
            dialog.setView(new ProgressBar(context));
        }
        if (positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText,
                    new DialogButtonListener(positiveAction));
        }
        if (negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText,
                    new DialogButtonListener(negativeAction));
        }
        // Applied last, after the content and buttons are in place.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public TipDialog show() {
        TipDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
