/*
 * Handler that shows a toast on the wrapped WallpaperThemeManager for message code 1, using the
 * String carried in msg.obj as the text, and ignores every other code.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.os.Handler;
import android.os.Message;

final class ManagerHandler extends Handler {

    final WallpaperThemeManager manager;

    ManagerHandler(WallpaperThemeManager manager){
        super();
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg){
        switch (msg.what){
            case 1:
            {
                WallpaperThemeManager.showToast(manager, (String)msg.obj);
                break;
            }
        }
    }
}
