/*
 * Closes the forecasting popup and opens the language settings screen to download a lexicon. It
 * reaches the popup through holder.owner.owner and dismisses it. It hides the keyboard when the
 * popup was anchored to a CanSettingPanel, then sends an explicit SettingLan intent carrying the
 * forecast's abbreviation.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Intent;

import com.dalrizo.sdnewew.keyboard.cansetting.CanSettingPanel;
import com.dalrizo.sdnewew.settings.ui.bean.ForecastingBean;

final class DownloadLexiconRunnable implements Runnable {
    final ForecastingItemListener holder;
    final ForecastingBean forecast;

    DownloadLexiconRunnable(ForecastingItemListener forecastingItemListener, ForecastingBean forecast) {
        this.holder = forecastingItemListener;
        this.forecast = forecast;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.holder.owner.owner.dismiss();
        // The keyboard is hidden only when the anchor is a CanSettingPanel with an ime attached;
        // other anchors skip this step.
        if (this.holder.owner.owner.anchorView instanceof CanSettingPanel) {
            CanSettingPanel can = (CanSettingPanel) this.holder.owner.owner.anchorView;
            if (can.ime != null) {
                can.ime.hideKeyboard();
            }
        }
        Intent i = new Intent("com.dalrizo.sdnewew.action.SettingLan");
        // Limiting the intent to the ime's own package keeps the custom action from resolving to
        // another app.
        i.setPackage(this.holder.owner.owner.ime.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("downloadlexicon", this.forecast.abbreviation);
        this.holder.owner.owner.ime.startActivity(i);
    }
}
