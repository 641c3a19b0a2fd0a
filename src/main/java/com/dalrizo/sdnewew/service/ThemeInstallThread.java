/*
 * Worker thread that installs one theme, choosing the routine by params.type: 1 is default, 2 is
 * wallpaper and 3 is skin, and any other type does nothing. When a wallpaper or skin install
 * throws LookupException, the thread marks params as failed and sends that result to the
 * callbacks. It then posts a failure notice to the service handler and installs a default theme
 * built from the failed params.
 */
package com.dalrizo.sdnewew.service;

import com.dalrizo.sdnewew.error.LookupException;
import com.dalrizo.sdnewew.wallpaper.WallpaperConfig;

import java.io.File;

final class ThemeInstallThread extends Thread {

    final ThemeInstallService service;
    final Params params;

    ThemeInstallThread(final ThemeInstallService service,
                               final Params params) {
        this.service = service;
        this.params = params;
    }

    @Override
    public final void run() {
        switch (this.params.type) {
            case 1:
                ThemeInstallService.installDefaultTheme(this.service, this.params);
                break;
            case 2:
                try {
                    ThemeInstallService.installWallpaperTheme(this.service, this.params);
                } catch (LookupException lookupException) {
                    lookupException.printStackTrace();
                    // Result 2 marks failure, and the localized exception message is sent to the
                    // callbacks along with it before the fallback begins.
                    this.params.result = 2;
                    this.params.errorMessage = lookupException
                            .getLocalizedMessage();
                    this.service.sendCallback(this.params);
                    // The wallpaper_bg_mother file in WallpaperConfig.localDir is removed, if it
                    // exists, before falling back.
                    String fileName = WallpaperConfig.localDir
                            + "wallpaper_bg_mother";
                    File file = new File(fileName);

                    if (file.exists()) {
                        file.delete();
                    }
                    // The failure notice is posted to the service handler rather than run on this
                    // worker thread.
                    this.service.handler
                            .post(new WallpaperInstallFailureTask(this));
                    // After a failure, new Params are derived by createDefaultParams and sent through the
                    // type 1 path.
                    Params install = ThemeInstallService.createDefaultParams(this.params);
                    ThemeInstallService.installDefaultTheme(this.service, install);
                }
                break;
            case 3:
                try {
                    ThemeInstallService.installSkinTheme(this.service, this.params);
                } catch (LookupException lookupException) {
                    lookupException.printStackTrace();
                    this.params.result = 2;
                    this.params.errorMessage = lookupException
                            .getLocalizedMessage();
                    this.service.sendCallback(this.params);
                    this.service.handler.post(new InstallFailureToast(this));
                    // Skin failures fall back the same way wallpaper failures do, but without
                    // deleting any file.
                    Params install = ThemeInstallService.createDefaultParams(this.params);
                    ThemeInstallService.installDefaultTheme(this.service, install);
                }
                break;
            default:
                break;
        }
    }
}
