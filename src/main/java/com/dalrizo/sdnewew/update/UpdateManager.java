package com.dalrizo.sdnewew.update;

import android.content.Context;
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

    private long downloadCount;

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
     * Downloads url to Downloads/fileName, replacing an older file there, and reports to callback.
     * Returns the number of this download among those the manager started.
     */
    public long downloadFile(Context context, String url, String fileName, RequestCallBack<File> callback) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File target = new File(dir, fileName);
        target.delete();
        HitapLog.logInfo(TAG, "download " + url + " -> " + target.getAbsolutePath());
        downloadCallback = HttpClientHolder.getInstance().httpUtils.download(url, target.getAbsolutePath(), callback);
        return ++downloadCount;
    }
}
