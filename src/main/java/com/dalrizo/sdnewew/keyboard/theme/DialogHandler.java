/*
 * Message handler for ThemeDownloadDialog, fed by DownloadCallback and DownloadClickListener:
 * message 1 sets downloadDone and applies the theme through ThemeApplier with the dialog's
 * service, bean and source, message 2 dismisses the dialog, and other codes are ignored.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.os.Handler;
import android.os.Message;

import com.dalrizo.sdnewew.settings.ui.ThemeApplier;

final class DialogHandler extends Handler {

    private final ThemeDownloadDialog dialog;

    DialogHandler(ThemeDownloadDialog owner) {
        dialog = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                dialog.downloadDone = true;
                removeMessages(1);
                ThemeApplier.applyTheme(dialog.downloadService, dialog.themeBean,
                        dialog.source, true);
                break;
            }
            case 2: {
                removeMessages(2);
                dialog.self.dismiss();
                break;
            }
            default:
                break;
        }
    }
}
