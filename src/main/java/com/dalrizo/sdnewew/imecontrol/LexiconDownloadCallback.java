/*
 * Tracks one lexicon file download started by LexiconDownloadManager and keeps its downloading
 * flag and static currentBean in step with it. onStart and onLoading mark the manager busy. On
 * success the file is copied into the libs directory and a notification is shown. The stored
 * language row is then updated and lexicon statistics are uploaded. Success and failure then both
 * clear downloading and currentBean and call startNextIfIdle to start the next queued bean.
 * currentBean must still be set when these callbacks run, because they read it.
 */
package com.dalrizo.sdnewew.imecontrol;

import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.download2.DownloadCallback;
import com.dalrizo.sdnewew.report.LexiconStatistics;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.util2.FileUtils;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.NotificationHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

final class LexiconDownloadCallback extends DownloadCallback<File> {

    final LexiconDownloadManager manager;

    LexiconDownloadCallback(LexiconDownloadManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onLoading(long total, long current) {
    	manager.downloading = true;
    }
    
    @Override
    public void onStart() {
    	manager.downloading = true;
    }
    
    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        // currentBean is read for the log before it is cleared, and downloading is reset before
        // startNextIfIdle, which does nothing while the flag is true.
        HitapLog.logInfo("NewLexiconDownLoader", LexiconDownloadManager.currentBean.abbreviation + "增量词库下载失败！");
    	manager.downloading = false;
    	LexiconDownloadManager.currentBean = null;
        manager.startNextIfIdle();
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
    	File iwFile = responseInfo.result;
        String srcPath = iwFile.getAbsolutePath();
        String fileName = com.dalrizo.sdnewew.settings.util.FileUtils.getFileName(srcPath);
        // Only the file name is kept, so a download saved as down/fr.iw is copied to
        // libsDir/fr.iw.
        String destPath = manager.appSettings.libsDir + "/" + fileName;
        File destFile = new File(destPath);
        // Any older copy is removed first, so the new file replaces it.
        if(destFile.exists()){
        	destFile.delete();
        }
        FileUtils.copyFile(srcPath, destPath);
        
        NotificationHelper.showNotification(manager.context, LexiconDownloadManager.currentBean.id, LexiconDownloadManager.currentBean.newLexIconDescription);
        // The pending update info is cleared and lexiconNewVersion is promoted to lexiconVersion
        // on the stored row, read again so that the other syncs' versions stay as saved.
        LanBean row = ThemeDatabase.getInstance().findLanguage(LexiconDownloadManager.currentBean.abbreviation);
        if (row != null) {
            row.newLexIconUrl = null;
            row.newLexIconDescription = null;
            row.lexiconNewVersion = LexiconDownloadManager.currentBean.lexiconNewVersion;
            row.lexiconVersion = LexiconDownloadManager.currentBean.lexiconNewVersion;
            ThemeDatabase.getInstance().saveLanguage(row);
        }
        // The statistics upload runs after the row is saved and before the next download is
        // started.
        LexiconStatistics.getInstance(manager.context).uploadLexicon();
        manager.downloading = false;
        LexiconDownloadManager.currentBean = null;
        manager.startNextIfIdle();
    }
}
