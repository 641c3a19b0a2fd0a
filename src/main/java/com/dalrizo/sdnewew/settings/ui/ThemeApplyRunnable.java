/*
 * Shows the theme dialog for the thread's theme on the UI thread; ThemeApplyThread posts it once
 * the theme service is available.
 */
package com.dalrizo.sdnewew.settings.ui;

final class ThemeApplyRunnable implements Runnable {
    final ThemeApplyThread owner;

    ThemeApplyRunnable(ThemeApplyThread themeApplyThread) {
        this.owner = themeApplyThread;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.fragment.activity.showThemeDialog(this.owner.theme, true, false);
    }
}
