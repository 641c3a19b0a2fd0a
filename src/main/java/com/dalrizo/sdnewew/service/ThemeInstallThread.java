package com.dalrizo.sdnewew.service;

import com.dalrizo.sdnewew.error.LookupException;
import com.dalrizo.sdnewew.wallpaper.WallpaperConfig;

import java.io.File;

/**
 * Runs one install off the handler thread. params.type selects the path, and unknown types do
 * nothing.
 */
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
                ThemeInstallService.access$3400(this.service, this.params);
                break;
            case 2:
                try {
                    ThemeInstallService.access$3700(this.service, this.params);
                } catch (LookupException lookupException) {
                    lookupException.printStackTrace();
                    // State 2 and the exception message are reported to the callbacks before
                    // cleanup.
                    this.params.state = 2;
                    this.params.errorMessage = lookupException
                            .getLocalizedMessage();
                    this.service.sendCallback(this.params);
                    String fileName = WallpaperConfig.localDir
                            + "wallpaper_bg_mother";
                    File file = new File(fileName);

                    // Removes the wallpaper background file left behind by the failed attempt.
                    if (file.exists()) {
                        file.delete();
                    }
                    // UI work is posted to the service handler instead of running on this thread.
                    this.service.handler
                            .post(new WallpaperInstallFailureTask(this));
                    // After a failure, new Params are derived by access$3000 and sent through the
                    // type 1 path.
                    Params install = ThemeInstallService.access$3000(this.params);
                    ThemeInstallService.access$3400(this.service, install);
                }
                break;
            case 3:
                try {
                    ThemeInstallService.access$3500(this.service, this.params);
                } catch (LookupException lookupException) {
                    lookupException.printStackTrace();
                    this.params.state = 2;
                    this.params.errorMessage = lookupException
                            .getLocalizedMessage();
                    this.service.sendCallback(this.params);
                    this.service.handler.post(new InstallFailureToast(this));
                    Params install = ThemeInstallService.access$3000(this.params);
                    ThemeInstallService.access$3400(this.service, install);
                }
                break;
            default:
                break;
        }
    }
}
