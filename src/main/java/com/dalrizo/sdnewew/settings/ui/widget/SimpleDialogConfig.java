package com.dalrizo.sdnewew.settings.ui.widget;

import android.content.Context;

import com.dalrizo.sdnewew.config.ScreenScale;

public final class SimpleDialogConfig {
    public String title;
    public String message;
    /**
     * ConfirmClickListener runs this with no null check.
     */
    public Runnable action;
    /** The button texts; a button shows only when its text is set. */
    public String confirmText;
    public String cancelText;
    /** CancelClickListener runs this with no null check. */
    public Runnable cancelListener;

    public boolean cancelable = true;
    public int dialogWidth;
    public Context context;

    public SimpleDialogConfig(Context context) {
        this.context = context;
        // Same default as PopupConfig: 900 scaled by ScreenScale.
        this.dialogWidth = ScreenScale.getInstance(context).scaleWidth(900);
    }
}
