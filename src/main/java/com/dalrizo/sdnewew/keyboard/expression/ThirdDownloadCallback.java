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
    public void a(long total, long current) {
        (manager).downloading = true;
    }

    @Override
    public void a(com.lidroid.xutils.c.c error, String msg) {
        super.a(error, msg);
        (manager).downloading = false;
        if(manager.callback != null) {
            manager.callback.a(error, msg);
            HitapLog.logInfo("ThirdManager", "download() -> download emoji failure");
        }
    }

    @Override
    public void a(com.lidroid.xutils.d.h<File> responseInfo) {
        HitapLog.logInfo("ThirdManager", "download() -> download success.");
        (manager).downloading = false;
        // unzip
        boolean zipResult = ZipUtil.unzipFile(tmpFilePath, extractDir);
        // Delete zip file
        new File(tmpFilePath).delete();
        if(manager.callback != null) {
            if (zipResult) {
                manager.callback.a(responseInfo);
            } else {
                manager.callback.a((com.lidroid.xutils.c.c)null, null);
                HitapLog.logInfo("ThirdManager", "download() -> extract emoji failure");
                return;
            }

        }
    }

}
