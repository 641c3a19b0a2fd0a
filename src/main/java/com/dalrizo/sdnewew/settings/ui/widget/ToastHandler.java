/*
 * Hides a ToastManager's view on message 1. It removes the view from the window and clears the
 * attached flag, so the next show adds the view again.
 */
package com.dalrizo.sdnewew.settings.ui.widget;

import android.os.Handler;
import android.os.Message;

final class ToastHandler extends Handler {
    final ToastManager toast;

    ToastHandler(ToastManager toast) {
        this.toast = toast;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                removeMessages(1);
                ToastManager toastManager = toast;
                toastManager.handler.removeMessages(1);

                // getWindowToken is null while the view is not in a window, so removeView is
                // skipped then.
                if (toastManager.windowManager != null && toastManager.toastView != null && toastManager.toastView.getWindowToken() != null) {
                    toastManager.windowManager.removeView(toastManager.toastView);
                }
                toastManager.attached = false;
                return;
        }
    }
}
