/*
 * Click handler for a popup's positive button that dismisses the dialog first, then runs
 * positiveAction, which must be non-null or the click throws.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.view.View;

public final class PositiveClickListener implements View.OnClickListener {
    final BaseDialog dialog;
    final PopupConfig config;

    public PositiveClickListener(PopupConfig config, BaseDialog dialog) {
        this.config = config;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        config.positiveAction.run();
    }
}
