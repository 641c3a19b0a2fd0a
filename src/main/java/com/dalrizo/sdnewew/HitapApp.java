package com.dalrizo.sdnewew;

import android.content.Intent;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.crash.CrashHandler;
import com.dalrizo.sdnewew.service.MailListServiceConnection;
import com.dalrizo.sdnewew.service.MyNotificationService;
import com.dalrizo.sdnewew.theme.ThemeInstaller;
import com.dalrizo.sdnewew.util2.DeviceUtils;
import com.dalrizo.sdnewew.wallpaper.WallpaperConfig;
import com.funny.dlibrary.ui.android.library.DLAndroidApplication;
import com.funny.dlibrary.ui.android.library.ThemeSettings;

/**
 * The Application: holds the app-wide objects (settings, paths, the job queue, the mail list
 * service connection) and, at start, sets up the paths, the screen facts, the crash handler, the
 * theme install of the first start or of an upgrade, and the background checks service.
 */
public class HitapApp extends DLAndroidApplication {
    public static HitapApp app;

    public AppPaths appPaths;
    public ThemeSettings themeSettings;
    /** The one job queue: input jobs ("input" group) and init jobs ("init" group). */
    public JobManager jobManager;
    public MailListServiceConnection mailListConnection;

    public static HitapApp getInstance() {
        return app;
    }

    public static HitapApp a() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        appPaths = new AppPaths(this);
        new WallpaperConfig();
        themeSettings = inputState.themeSettings;
        if (inputState.firstLaunchTime.get() == 0L) {
            inputState.firstLaunchTime.set(System.currentTimeMillis());
        }
        jobManager = new JobManager(new Configuration.Builder(this).minConsumerCount(1)
                .maxConsumerCount(3).build());

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.context = this;
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        ThemeEnv.getInstance(this);
        DeviceUtils.initCpuType();
        ThemeInstaller.loadTheme(this);
        mailListConnection = new MailListServiceConnection(this);
        startService(new Intent(this, MyNotificationService.class));
    }
}
