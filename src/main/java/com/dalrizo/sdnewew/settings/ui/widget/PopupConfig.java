/*
 * Option holder for a two-button popup, read by PositiveClickListener and NegativeClickListener,
 * each of which runs its action after dismissing the dialog.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.content.Context;
import android.view.View;

import com.dalrizo.sdnewew.config.ScreenScale;

public final class PopupConfig {
    public boolean cancelable = true;
    public Context context;
    public int dialogWidth;
    public String content;
    public String title;
    public View customView;
    public String negativeText;
    public String positiveText;
    public Runnable negativeAction;
    public Runnable positiveAction;

    public PopupConfig(Context context) {
        this.context = context;
        // The width defaults to 900 scaled by ScreenScale for this context.
        this.dialogWidth = ScreenScale.getInstance(context).scaleWidth(900);
    }
}
