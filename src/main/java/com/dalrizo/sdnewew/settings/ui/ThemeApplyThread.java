/*
 * Applies a chosen local theme off the UI thread after waiting for the fragment's activity to have
 * a theme install service. When the service turns up, it posts ThemeApplyRunnable to show the
 * theme dialog, saves the theme in ThemeDatabase and applies it through ThemeApplier. When it does
 * not, a failure toast is shown on the main thread. If the fragment has no activity at the start,
 * or loses it while waiting, the thread ends without any message.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.service.IThemeInstallService;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;

final class ThemeApplyThread extends Thread {
    final LocalThemeFragment fragment;
    final ThemeBean theme;

    ThemeApplyThread(LocalThemeFragment localThemeFragment, ThemeBean themeBean) {
        this.fragment = localThemeFragment;
        this.theme = themeBean;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        if (this.fragment.activity != null) {
            int i = 0;
            IThemeInstallService service = this.fragment.activity.themeService;
            // Wait for the theme service, up to 10 tries of 500 ms each
            while (true) {
                // Each pass reads themeService before sleeping, so the value checked here is the
                // one read 500 ms earlier. If the service never appears, the loop reads it 11
                // times and sleeps 10 times, about 5 seconds in all.
                if (service != null || i >= 10) {
                    break;
                }
                i++;
                if (this.fragment.activity == null) {
                    return;
                }
                service = this.fragment.activity.themeService;
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (service != null && this.fragment.activity != null) {
                // The dialog is only posted here, so it may appear while saving and applying still
                // run on this thread.
                this.fragment.activity.runOnUiThread(new ThemeApplyRunnable(this));
                ThemeDatabase.getInstance().saveTheme(this.theme);
                ThemeApplier.getInstance();
                ThemeApplier.applyTheme(service, this.theme, LocalThemeFragment.class.getSimpleName(), true);
                return;
            }
            // A Toast needs a Looper, so it is shown on the main thread and this thread ends
            // after posting it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ThemeApplyThread.this.fragment.context2, R.string.lan_loading_failure, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
