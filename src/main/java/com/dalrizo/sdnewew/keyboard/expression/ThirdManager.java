/*
 * Shared holder for third-party package downloads. On first use it picks a root folder, on
 * external storage when an SD card is mounted or Google Play is installed and otherwise in app
 * files, and creates it. download() saves the package zip to a temporary file under that root and
 * extracts it into a panda folder, whose show and send subfolders the getters return. The callback
 * field is shared state that the listeners and the download callback report to, so each new
 * request replaces it.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.settings.data.DataManager;
import com.dalrizo.sdnewew.settings.ui.bean.ThirdBean;
import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.io.File;

public class ThirdManager {
    private static ThirdManager instance;
    private Context context;
    boolean downloading;
    String rootDir;
    com.lidroid.xutils.http.callback.RequestCallBack<File> callback;


    public static ThirdManager getInstance() {
        if (null == instance) {
            synchronized (ThirdManager.class) {
                if (null == instance) {
                    instance = new ThirdManager();
                }
            }
        }
        return instance;
    }


    private ThirdManager() {
        context = HitapApp.getInstance().getApplicationContext();
        if (AppUtils.isSdCardMounted() || AppUtils.isGooglePlayInstalled(context)) {
            rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/funny/third/";
        } else {
            rootDir = context.getFilesDir().getAbsolutePath() + "/.third/";
        }

        File f = new File(rootDir);
        if (!f.exists()) {
            f.mkdirs();
        }

    }

    void download(ThirdBean bean, com.lidroid.xutils.http.callback.RequestCallBack<File> callback) {
        this.callback = callback;
        // An empty URL is only logged: the callback is still replaced, but it is never told about
        // the outcome.
        if (TextUtils.isEmpty(bean.fileUrl)) {
            HitapLog.logInfo("ThirdManager", "download() -> fileUrl is null");
        } else {
            final String tmpPath = rootDir + "third.tmp";
            final String thirdPath = rootDir + "panda/";
            // No judge, always override old files
            ThirdDownloadCallback thirdDownloadCallback = new ThirdDownloadCallback(this, tmpPath, thirdPath);
            DataManager.downloadFile(bean.fileUrl, tmpPath, thirdDownloadCallback);
        }
    }

    public final String getShowDir() {
        return rootDir + "panda/show/";
    }

    public final String getSendDir() {
        return rootDir + "panda/send/";
    }

}
