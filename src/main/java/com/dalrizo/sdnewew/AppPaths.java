package com.dalrizo.sdnewew;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders: the data dir (engine data, "urd/" user words), the files dir (themes,
 * wallpapers), the dictionaries and increments folder, the image cache and the external storage
 * root. The constructor makes the folders that the app writes into.
 */
public class AppPaths {
    public final String appDataDir;
    public final String filesDir;
    public final String libsDir;
    public final String imageCachePath;
    public final String sdcardDir;

    public AppPaths(Context context) {
        filesDir = context.getFilesDir().getAbsolutePath();
        appDataDir = context.getFilesDir().getParent();
        libsDir = appDataDir + "/libs";
        imageCachePath = context.getCacheDir().getAbsolutePath() + "/images";
        sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        new File(libsDir).mkdirs();
        new File(imageCachePath).mkdirs();
    }
}
