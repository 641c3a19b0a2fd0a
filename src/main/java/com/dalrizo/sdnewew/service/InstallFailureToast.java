/*
 * Runnable posted to the install service handler after a skin install fails; it shows a fixed
 * toast using the service's application context.
 */
package com.dalrizo.sdnewew.service;

import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;

final class InstallFailureToast implements Runnable {

    final ThemeInstallThread thread;

    InstallFailureToast(final ThemeInstallThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        ToastUtil.show(this.thread.service
                .getApplicationContext(), "install skin failure.");
    }
}
