/*
 * Tracks one third-party package download for ThirdManager. It marks the manager as downloading
 * while bytes arrive. On success it unzips the temporary file into the extract folder, deletes the
 * file and forwards the result to the manager's current callback. A failed unzip reaches that
 * callback as a failure with a null error and message.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import com.dalrizo.sdnewew.download2.DownloadCallback;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.ZipUtil;

import java.io.File;

final class ThirdDownloadCallback extends DownloadCallback<File> {
    final ThirdManager manager;
    final String tmpFilePath;
    final String extractDir;

    ThirdDownloadCallback(ThirdManager thirdManager, String tmpFilePath,
            String extractDir) {
        manager = thirdManager;
        this.tmpFilePath = tmpFilePath;
        this.extractDir = extractDir;
    }

    @Override
    public void onLoading(long total, long current) {
        (manager).downloading = true;
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        // The downloading flag is cleared on both outcomes, so it is only true between the first
        // progress report and the end.
        super.onFailure(error, msg);
        (manager).downloading = false;
        if(manager.callback != null) {
            manager.callback.onFailure(error, msg);
            HitapLog.logInfo("ThirdManager", "download() -> download emoji failure");
        }
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> responseInfo) {
        HitapLog.logInfo("ThirdManager", "download() -> download success.");
        (manager).downloading = false;
        // unzip
        boolean zipResult = ZipUtil.unzipFile(tmpFilePath, extractDir);
        // Delete zip file
        new File(tmpFilePath).delete();
        if(manager.callback != null) {
            if (zipResult) {
                manager.callback.onSuccess(responseInfo);
            } else {
                manager.callback.onFailure((com.lidroid.xutils.exception.HttpException)null, null);
                HitapLog.logInfo("ThirdManager", "download() -> extract emoji failure");
                return;
            }

        }
    }

}
