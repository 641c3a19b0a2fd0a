/*
 * Runs custom sound downloads one at a time through a lazily created, process-wide singleton.
 * Beans wait in pendingSounds. startNext takes the head, prepares a per-sound file and hands the
 * request to SoundDownloadCallback. That callback updates the static currentSound, saves or
 * deletes its database row, notifies the listener, and calls startNext again after success or
 * failure. The downloading flag stops a second request from starting while one runs.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import android.content.Context;
import android.os.Environment;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.download2.HttpClientHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.LinkedList;

/**
 * 键盘声下载管理器 使用单例模式
 */
public class CustomSoundDownloader {
    private static final String TAG = CustomSoundDownloader.class.getSimpleName();

    /**
     * Static so the callback can reach the sound in progress; cleared by SoundDownloadCallback
     * after success or failure.
     */
    static CustomSoundBean currentSound;
    static HttpHandler<File> downloadTask;
    private static CustomSoundDownloader instance;

    LinkedList<CustomSoundBean> pendingSounds = new LinkedList<>();
    Context context = HitapApp.getInstance().getApplicationContext();
    DownloadListener listener = null;
    /**
     * Set when a request starts and cleared when the callback reports success, failure or
     * cancellation.
     */
    boolean downloading = false;
    private RequestCallBack<File> callback = new SoundDownloadCallback(this);
    ThemeDatabase dataStore = ThemeDatabase.getInstance();

    private CustomSoundDownloader() {
    }

    public static CustomSoundDownloader getInstance() {
        if (instance == null) {
            synchronized (CustomSoundDownloader.class) {
                if (instance == null)
                    instance = new CustomSoundDownloader();
            }
        }
        return instance;
    }

    final synchronized CustomSoundBean pollNext() {
        // LinkedList.removeFirst throws on an empty queue, so callers check isEmpty first, as
        // startNext does.
        return pendingSounds.removeFirst();
    }

    final synchronized void startNext() {
        if (!downloading && !pendingSounds.isEmpty()) {
            currentSound = pollNext();
            // 已经在下载中的任务不再重复启动
            if (currentSound.state == CustomSoundBean.DOWNLOADING)
                return;
            // A polled bean that is already downloading leaves the queue without a new request,
            // and downloading stays false.
            downloading = true;
            downloadTask = startDownload(currentSound);
        }
    }

    final HttpHandler<File> startDownload(CustomSoundBean sound) {
        HttpUtils httpUtils = HttpClientHolder.getInstance().httpUtils;
        String dir = ThemeEnv.externalStorageDir + "/funny/customsound/down/";
        // Uses external storage when it is mounted, otherwise the app cache directory, with the
        // same subpath.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = HitapApp.getInstance().getCacheDir().getAbsolutePath() + "/funny/customsound/down/";
        }
        File fileDir = new File(dir);
        if (!fileDir.exists())
            fileDir.mkdirs();
        // One file per sound: audioId 42 gives 42_custom_sound.ha in that directory. Any leftover
        // file from an earlier attempt is deleted before the request starts.
        File file = new File(dir + sound.audioId + "_custom_sound.ha");
        file.delete();
        return httpUtils.download(sound.downloadUrl, file.getAbsolutePath(), true, callback);
    }

}
