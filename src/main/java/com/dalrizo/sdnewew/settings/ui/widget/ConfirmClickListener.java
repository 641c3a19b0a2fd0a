/*
 * Click handler for a popup's confirm button that dismisses the dialog first, then runs the
 * config's action, which must be non-null or the click throws.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    final CommonPopup dialog;
    final SimpleDialogConfig config;

    public ConfirmClickListener(SimpleDialogConfig config, CommonPopup dialog) {
        this.config = config;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        config.action.run();
    }
}
