package com.dalrizo.sdnewew.settings.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A prompt shown over the keyboard: a PopupWindow holding the dialog layout, placed relative to
 * the anchor view's window.
 */
public class CommonPopup {
    public PopupWindow popup;
    public View anchorView;

    public CommonPopup(Context context, View content, View anchor) {
        anchorView = anchor;
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public final boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public final void dismiss() {
        if (isShowing()) {
            popup.dismiss();
        }
    }
}
