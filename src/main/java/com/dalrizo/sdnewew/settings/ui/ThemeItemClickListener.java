/*
 * Handles item taps for a RecommendThemeFragment by looking up the tapped ThemeBean in its
 * themeAdapter. When isGooglePlayInstalled is true, it shows a ThemePreviewDialog that carries a
 * ThemeRateRunnable for that theme. Otherwise it calls showThemeDialog only if
 * checkDefaultInputMethod returns false.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalrizo.sdnewew.keyboard.theme.ThemePreviewDialog;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.util.InputMethodUtils;
import com.dalrizo.sdnewew.util2.AppUtils;

final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendThemeFragment fragment;

    ThemeItemClickListener(RecommendThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ThemeBean themeBean = fragment.themeAdapter.getTheme(position);

        if (AppUtils.isGooglePlayInstalled(fragment.context3)) {
            ThemePreviewDialog dialog = new ThemePreviewDialog(fragment.settingActivity, themeBean, new ThemeRateRunnable(this, themeBean));
            dialog.show();
        } else if (!InputMethodUtils.checkDefaultInputMethod(fragment.context3)) {
            fragment.settingActivity.showThemeDialog(themeBean, false, true);
        }
    }
}
