/*
 * Runs as a background job after a version upgrade or on first launch, installing bundled custom
 * sounds and then the theme resources. For each .ha asset it unzips the archive under
 * files/customsound/<id>/ and records a CustomSoundBean in ThemeDatabase if that id is not stored
 * yet. It then calls ThemeInstaller.updateBaseConfig on upgrade or initBaseConfig on first launch.
 * themeReady stays false for the whole run and turns true only after a sticky ThemeLoadedEvent is
 * posted; when neither condition holds, the job only logs.
 */
package com.dalrizo.sdnewew.theme;

import android.content.res.AssetManager;

import com.funny.dlibrary.ui.android.library.KeyboardPrefs;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.event.ThemeLoadedEvent;
import com.dalrizo.sdnewew.jobs.InitJob;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.CustomSoundBean;
import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.ZipUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

final class ThemeLoadTask
        extends InitJob {
    /**
     * Supplies the asset manager, the files directory and the Context for the installer calls.
     */
    final HitapApp app;
    /**
     * Keyboard state whose themeReady flag this job clears and then sets.
     */
    final KeyboardPrefs library;

    ThemeLoadTask(HitapApp app, KeyboardPrefs library) {
        this.app = app;
        this.library = library;
    }

    @Override
    public final void onRun() {
        HitapLog.logInfo(ThemeInstaller.TAG, "loadTheme running start");

        // The upgrade check comes first, so an upgrade takes the updateBaseConfig path even if
        // isFirstLaunch would also be true.
        if (AppUtils.hasVersionUpgraded(this.app)) {
            library.themeReady.set(false);

            HitapLog.logInfo(ThemeInstaller.TAG, "is Need Upgrade");

            try {
                AssetManager assets = this.app.getAssets();
                for (String filename : assets.list("")) {
                    if (filename.endsWith(".ha")) {
                        // Sound archives are named id_showName.ha: 12_Piano.ha gives id 12,
                        // directory customsound/12/ and showName Piano, the text between the first
                        // _ and the first dot. The prefix has to parse as an integer, since
                        // Integer.valueOf is applied to it.
                        String involved = filename.substring(0, filename.indexOf
                                ("_"));
                        String downloadPath = this.app.getFilesDir().getAbsolutePath() + "/customsound/" + involved + "/";
                        if (ZipUtil.unzipStream(assets.open(filename),
                                downloadPath)) {
                            ThemeDatabase dbService = ThemeDatabase.getInstance();
                            // Files are unzipped on every run, but a row is added only when no
                            // sound with this id exists, so repeating the job does not duplicate
                            // it.
                            if (dbService.findCustomSoundById(Integer.valueOf
                                    (involved).intValue()) == null) {
                                CustomSoundBean customSound = new CustomSoundBean();
                                customSound.audioId = Integer.valueOf(involved);
                                customSound.state = 5;
                                customSound.soundType = 2;
                                String showName = filename.substring
                                        (filename.indexOf("_") + 1, filename.indexOf("."));
                                customSound.showName = showName;
                                customSound.soundDir = downloadPath;
                                // Stored with type 2 and state 5, with the unpacked folder as its
                                // sound directory and the voices_config.ini inside it as its
                                // config path.
                                customSound.configPath = downloadPath + "voices_config.ini";
                                dbService.saveCustomSound(customSound);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // An IOException stops the remaining sound assets, but the theme setup below still
                // runs.
                e.printStackTrace();
            }

            ThemeInstaller.updateBaseConfig(this.app);
            // The event is sticky, so subscribers that register after this post still receive it;
            // themeReady turns true only afterwards.
            EventBus.getDefault().postSticky(new ThemeLoadedEvent());

            library.themeReady.set(true);

        } else if (AppUtils.isFirstLaunch()) {
            // The first-launch branch installs the same sound archives before calling
            // initBaseConfig.
            library.themeReady.set(false);
            HitapLog.logInfo(ThemeInstaller.TAG, "is First Install");
            try {
                AssetManager assets = this.app.getAssets();
                for (String filename : assets.list("")) {
                    if (filename.endsWith(".ha")) {
                        String involved = filename.substring(0, filename.indexOf
                                ("_"));
                        String downloadPath = this.app.getFilesDir().getAbsolutePath() + "/customsound/" + involved + "/";
                        if (ZipUtil.unzipStream(assets.open(filename),
                                downloadPath)) {
                            ThemeDatabase dbService = ThemeDatabase.getInstance();
                            if (dbService.findCustomSoundById(Integer.valueOf
                                    (involved).intValue()) == null) {
                                CustomSoundBean customSound = new CustomSoundBean();
                                customSound.audioId = Integer.valueOf(involved);
                                customSound.state = 5;
                                customSound.soundType = 2;
                                String showName = filename.substring
                                        (filename.indexOf("_") + 1, filename.indexOf("."));
                                customSound.showName = showName;
                                customSound.soundDir = downloadPath;
                                customSound.configPath = downloadPath + "voices_config.ini";
                                dbService.saveCustomSound(customSound);

                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            ThemeInstaller.initBaseConfig(this.app);
            EventBus.getDefault().postSticky(new ThemeLoadedEvent());

            library.themeReady.set(true);


        }
        HitapLog.logInfo(ThemeInstaller.TAG, "loadTheme running end");

    }
}
