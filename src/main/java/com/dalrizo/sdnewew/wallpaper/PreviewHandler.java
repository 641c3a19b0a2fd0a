/*
 * Handler that maps message codes onto the wrapped WallpaperThemePreview: 1 shows the saving
 * windows, 2 dismisses popups and 3 finishes the preview, while other codes do nothing.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.os.Handler;
import android.os.Message;

final class PreviewHandler extends Handler {

    final WallpaperThemePreview preview;

    PreviewHandler(WallpaperThemePreview preview){
        // The no-argument Handler constructor binds to the Looper of the constructing thread, so
        // the preview calls run on that thread.
        super();
        this.preview = preview;
    }

    @Override
    public final void handleMessage(Message msg){
        switch (msg.what){
            case 1:
            {
                preview.showSavingWindows();
                break;
            }
            case 2:
            {
                preview.dismissPopups();
                break;
            }
            case 3:
                preview.finish();
                break;
        }
    }
}
