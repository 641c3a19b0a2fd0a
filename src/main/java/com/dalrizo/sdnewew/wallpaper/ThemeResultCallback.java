/*
 * Receives theme install results from the service. For this preview's own successful request, it
 * posts handler messages 2 and 3 one second later.
 */
package com.dalrizo.sdnewew.wallpaper;

import com.dalrizo.sdnewew.service.CallbackStub;
import com.dalrizo.sdnewew.service.Params;
import com.dalrizo.sdnewew.util2.HitapLog;

final class ThemeResultCallback extends CallbackStub {

    final WallpaperThemePreview preview;

    ThemeResultCallback(WallpaperThemePreview theme) {
        this.preview = theme;
    }

    @Override
    public final void onThemeInstalled(final Params result) {
        HitapLog.logInfo("WallpaperThemePreview", " result : " + result);
        // Result code 1 with this tag is the only case acted on. All other results are only
        // logged.
        if (WallpaperThemePreview.class.getSimpleName().equals(result.requestTag) && result.result == 1) {
            preview.handler.sendEmptyMessageDelayed(2, 1000);
            preview.handler.sendEmptyMessageDelayed(3, 1000);
        }
    }
}
