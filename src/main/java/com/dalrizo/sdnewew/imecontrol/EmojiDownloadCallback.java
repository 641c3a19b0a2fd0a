/*
 * Tracks one emoji file download started by EmojiDownloadManager and keeps the manager's
 * downloading flag and static currentBean in step with it. onStart and onLoading mark the manager
 * busy. On success the file is copied into the app's libs directory, a notification is shown and
 * the stored language row is updated. Success and failure then both clear downloading and
 * currentBean and call startNextIfIdle, which starts the next queued bean. currentBean must still
 * be set when these callbacks run, because they read it for the log and the notification.
 */
package com.dalrizo.sdnewew.imecontrol;

import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.download2.DownloadCallback;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.util2.FileUtils;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.NotificationHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

final class EmojiDownloadCallback extends DownloadCallback<File> {

    final EmojiDownloadManager manager;

    EmojiDownloadCallback(EmojiDownloadManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onLoading(long total, long current) {
    	// Set again on every progress event, so the manager stays marked busy for the whole
    	// transfer.
    	manager.downloading = true;
    }
    
    @Override
    public void onStart() {
    	manager.downloading = true;
    }
    
    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        // Order matters here: currentBean is read for the log before it is cleared, and
        // downloading is reset before startNextIfIdle, which does nothing while it is true.
        HitapLog.logInfo("NewEmojiDownLoader", EmojiDownloadManager.currentBean.abbreviation + "增量词库下载失败！");
    	manager.downloading = false;
    	EmojiDownloadManager.currentBean = null;
    	manager.startNextIfIdle();
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
    	File fmFile = responseInfo.result;
        String srcPath = fmFile.getAbsolutePath();
        String fileName = com.dalrizo.sdnewew.settings.util.FileUtils.getFileName(srcPath);
        // Only the file name is kept, so a download saved as down/en_US.fm is copied to
        // libsDir/en_US.fm.
        String destPath = manager.appSettings.libsDir + "/" + fileName;
        File destFile = new File(destPath);
        // Any older copy is removed first, so the new file replaces it.
        if(destFile.exists()){
        	destFile.delete();
        }
        FileUtils.copyFile(srcPath, destPath);
        
        NotificationHelper.showNotification(manager.context, Integer.valueOf(EmojiDownloadManager.currentBean.id), EmojiDownloadManager.currentBean.newEmojiDescription);
        // The pending update info is cleared and emojiNewVersion is promoted to emojiVersion on
        // the stored row, read again so that the other syncs' versions stay as saved.
        LanBean row = ThemeDatabase.getInstance().findLanguage(EmojiDownloadManager.currentBean.abbreviation);
        if (row != null) {
            row.newEmojiUrl = null;
            row.newEmojiDescription = null;
            row.emojiNewVersion = EmojiDownloadManager.currentBean.emojiNewVersion;
            row.emojiVersion = EmojiDownloadManager.currentBean.emojiNewVersion;
            ThemeDatabase.getInstance().saveLanguage(row);
        }
        manager.downloading = false;
        EmojiDownloadManager.currentBean = null;
        manager.startNextIfIdle();
    }

}
