package com.dalrizo.sdnewew.service;

import android.os.Handler;
import android.os.Message;

final class ThemeInstallHandler extends Handler {

    final ThemeInstallService service;

    ThemeInstallHandler(final ThemeInstallService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Every message must carry a Params in obj or the cast fails. A null obj passes through as
        // null params, which installTheme ignores.
        Params params = (Params) msg.obj;
        switch (msg.what) {
            case 1:
                ThemeInstallService.installTheme(this.service, params);
                break;
            case 2:
                ThemeInstallService.notifyCallbacks(this.service, params);
                break;
            default:
                break;
        }
    }
}
