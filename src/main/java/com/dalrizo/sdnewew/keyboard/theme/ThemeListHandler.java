/*
 * Handler for ThemeListView: message 1 drops further pending copies of itself and rebuilds the
 * list through refreshList; other codes are ignored.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.os.Handler;
import android.os.Message;

final class ThemeListHandler extends Handler {

    private final ThemeListView view;

    ThemeListHandler(ThemeListView owner) {
        view = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                removeMessages(1);
                view.refreshList();
                break;
            default:
                break;
        }
    }
}
