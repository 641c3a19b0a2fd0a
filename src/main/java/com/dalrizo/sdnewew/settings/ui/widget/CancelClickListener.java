package com.dalrizo.sdnewew.settings.ui.widget;

import android.view.View;

/**
 * The cancel button of a CommonPopup: closes it, then runs the config's cancel action.
 */
public final class CancelClickListener implements View.OnClickListener {
    final SimpleDialogConfig config;
    final CommonPopup dialog;

    public CancelClickListener(SimpleDialogConfig config, CommonPopup dialog) {
        this.config = config;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        config.cancelListener.run();
    }
}
