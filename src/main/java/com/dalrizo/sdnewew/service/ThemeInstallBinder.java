/*
 * Service-side binder for theme installs. Callback registration goes to the service's callbacks
 * list, and installTheme wraps the Params in a message for the service handler, so the install
 * starts from the handler's thread instead of the binder thread.
 */
package com.dalrizo.sdnewew.service;

import android.os.Message;

import com.dalrizo.sdnewew.util2.HitapLog;

final class ThemeInstallBinder extends ThemeInstallerStub {

    final ThemeInstallService service;

    ThemeInstallBinder(final ThemeInstallService service) {
        this.service = service;
    }

    @Override
    public final void unregisterCallback(final ICallback callback) {

        HitapLog.logInfo("InstallThemeService", "unregisterCallback");

        // A null callback is ignored.
        if (callback != null) {
            this.service.callbacks.unregister(callback);
        }
    }

    @Override
    public final void registerCallback(final ICallback callback) {

        HitapLog.logInfo("InstallThemeService", "registerCallback");

        if (callback != null) {
            this.service.callbacks.register(callback);
        }
    }

    @Override
    public final void installTheme(final Params params) {

        HitapLog.logInfo("InstallThemeService",
                "send installTheme message");

        Message msg = new Message();
        msg.what = 1;
        // Params ride in msg.obj, which ThemeInstallHandler casts back; a null params reaches the
        // handler as null.
        msg.obj = params;
        this.service.handler.sendMessage(msg);
    }
}
