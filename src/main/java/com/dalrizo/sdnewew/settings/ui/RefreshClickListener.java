/*
 * Click handler that only dismisses the dialog owning the ForecastingDialogView, reached through
 * owner.owner; it does not reload any content.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final ForecastingDialogView owner;

    RefreshClickListener(ForecastingDialogView forecastingDialogView) {
        this.owner = forecastingDialogView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.owner.owner.dismiss();
    }
}
