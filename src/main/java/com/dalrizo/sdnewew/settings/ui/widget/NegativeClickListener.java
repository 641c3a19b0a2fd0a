/*
 * Click handler for a popup's negative button that dismisses the dialog first, then runs
 * negativeAction, which must be non-null or the click throws.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.view.View;

public final class NegativeClickListener implements View.OnClickListener {
    final BaseDialog dialog;
    final PopupConfig config;

    public NegativeClickListener(PopupConfig config, BaseDialog dialog) {
        this.config = config;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        config.negativeAction.run();
    }
}
