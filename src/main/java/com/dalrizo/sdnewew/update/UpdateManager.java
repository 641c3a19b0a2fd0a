package com.dalrizo.sdnewew.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.download2.HttpClientHolder;
import com.dalrizo.sdnewew.settings.data.ErrorAdapter;
import com.dalrizo.sdnewew.settings.data.JsonSuccessAdapter;
import com.dalrizo.sdnewew.settings.data.ResultCallback;
import com.dalrizo.sdnewew.settings.image.RequestQueues;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

import java.io.File;

/**
 * Asks the server for a newer version of the app and downloads its APK into the public Downloads
 * folder.
 */
public final class UpdateManager {
    private static final String TAG = "UpdateManager";
    private static UpdateManager instance;

    /** The running APK download, which the progress dialog's cancel stops; null before the first. */
    public HttpHandler<File> downloadCallback;

    private UpdateManager() {
    }

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /** Requests the newest version's info; the JSON reply (or the failure) goes to callback. */
    public void requestChannelInfo(Context context, ResultCallback callback) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, ServerUrls.updateUrl,
                (JSONObject) null, new JsonSuccessAdapter(callback), new ErrorAdapter(callback));
        RequestQueues.getInstance();
        RequestQueues.enqueueRequest(request);
    }

    /**
     * Downloads url to Downloads/fileName, replacing an older file there. Where the system's
     * download manager is enabled, it does the download and its id is returned, which the hub
     * follows through its downloads observer; elsewhere HttpUtils does it and reports to callback,
     * and -1 is returned, the id of no system download.
     */
    public long downloadFile(Context context, String url, String fileName, RequestCallBack<File> callback) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File target = new File(dir, fileName);
        target.delete();
        HitapLog.logInfo(TAG, "download " + url + " -> " + target.getAbsolutePath());
        if (isDownloadManagerEnabled(context)) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            return ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        }
        downloadCallback = HttpClientHolder.getInstance().httpUtils.download(url, target.getAbsolutePath(), callback);
        return -1L;
    }

    private static boolean isDownloadManagerEnabled(Context context) {
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            return state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                    || state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        } catch (IllegalArgumentException e) {
            // no download provider on this system
            return false;
        }
    }
}
