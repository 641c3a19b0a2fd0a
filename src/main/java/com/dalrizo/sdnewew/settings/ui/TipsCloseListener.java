/*
 * Calls finish() on its ChooseInputMethodTips when the view it is attached to is clicked.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.view.View;

final class TipsCloseListener implements View.OnClickListener {
    final ChooseInputMethodTips tips;

    TipsCloseListener(ChooseInputMethodTips tips) {
        this.tips = tips;
    }

    @Override
    public final void onClick(View paramView) {
        tips.finish();
    }
}
