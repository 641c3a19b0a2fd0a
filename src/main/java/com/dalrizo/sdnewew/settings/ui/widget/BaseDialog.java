package com.dalrizo.sdnewew.settings.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Plain dialog without a title bar that shows a custom view (the tip dialogs built from a
 * PopupConfig).
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, View customView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (customView != null) {
            setContentView(customView);
        }
    }
}
