/*
 * Downloads theme packages one at a time from a public FIFO queue, with the running theme in the
 * static current and its handle in currentTask. ThemeDownloadCallback notifies the registered
 * listeners and calls startNext after each download ends.
 */
package com.dalrizo.sdnewew.settings.download;

import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.download2.HttpClientHolder;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ThemeManager {
    private static ThemeManager instance;
    public LinkedList<ThemeBean> queue;

    public List<ThemeListener> listeners;
    public boolean busy;
    public static ThemeBean current;

    /**
     * Shared by all downloads, so listeners see every theme's events.
     */
    private com.lidroid.xutils.http.callback.RequestCallBack<File> downloadCallback = new ThemeDownloadCallback(this);
    public static com.lidroid.xutils.http.HttpHandler<File> currentTask;

    protected ThemeManager() {
        queue = new LinkedList<>();
        listeners = new ArrayList<>();
        busy = false;
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    final boolean removeFromQueue(ThemeBean themeBean) {
        return queue.contains(themeBean)?queue.remove(themeBean):false;
    }

    public final synchronized ThemeBean pollNext() {
        ThemeBean themeBean;
        themeBean = queue.removeFirst();
        return themeBean;
    }

    /**
     * Matches the running theme by themeId, then stops it, releases busy and moves on; otherwise
     * it only drops the bean from the queue.
     */
    public final void cancel(ThemeBean themeBean) {
        if (current != null && themeBean.themeId.equals(current.themeId) && currentTask != null) {
            busy = false;
            // stop the running download
            currentTask.cancel();

            current = null;
            startNext();
            return;
        } else {
            removeFromQueue(themeBean);
            return;
        }
    }

    /**
     * Beans in state 2 are taken off the queue without downloading; the loop stops once one
     * download starts.
     */
    final synchronized void startNext() {
        if (!busy){
            while(!busy && !queue.isEmpty()){
                current = pollNext();
                if(current.state != 2){
                    currentTask = startDownload(current);
                    busy = true;
                }
            }
        }
    }

    /**
     * Only starts the transfer and leaves current and busy to the caller. The target is
     * <themeId>.mobi in the temporary directory, and an old file there is deleted first; false is
     * the library's resume flag.
     */
    public final com.lidroid.xutils.http.HttpHandler<File> startDownload(ThemeBean themeBean) {
        com.lidroid.xutils.http.HttpHandler<File> send;
        com.lidroid.xutils.HttpUtils downloader = HttpClientHolder.getInstance().httpUtils;
        String dir = ThemeEnv.downloadTempDir;
        String url = themeBean.packageDownloadUrl;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File target = new File(dir + themeBean.themeId + ".mobi");
        if (target.exists()) {
            target.delete();
        }
        send = downloader.download(url, target.getAbsolutePath(), false, downloadCallback);
        return send;
    }

}
