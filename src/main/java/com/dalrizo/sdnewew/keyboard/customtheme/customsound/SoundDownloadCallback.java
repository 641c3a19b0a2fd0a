/*
 * Handles the xUtils download events for CustomSoundDownloader, updating the static currentSound
 * and the downloader's downloading flag. onStart marks the sound DOWNLOADING and saves it, and
 * onLoading copies progress into it for the listener. onSuccess unzips the archive into the app's
 * files directory and saves the sound as DOWNLOADED. onFailure marks it FAILURE and deletes its
 * row. After success or failure, currentSound is cleared and startNext runs so the queue keeps
 * moving. onCancelled resets the sound to NONE and deletes its row without starting the next one.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import com.dalrizo.sdnewew.util2.ZipUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

final class SoundDownloadCallback extends com.dalrizo.sdnewew.download2.DownloadCallback<File> {
    final CustomSoundDownloader downloader;

    SoundDownloadCallback(CustomSoundDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void onStart() {
        downloader.downloading = true;
        if (CustomSoundDownloader.currentSound != null) {
            CustomSoundDownloader.currentSound.state = CustomSoundBean.DOWNLOADING;
            downloader.dataStore.saveCustomSound(CustomSoundDownloader.currentSound);
        }
        if (downloader.listener != null) {
            downloader.listener.onDownloadStarted();
        }
    }

    @Override
    public final void onLoading(long total, long curr) {
        downloader.downloading = true;
        CustomSoundDownloader.currentSound.max = (int) total;
        CustomSoundDownloader.currentSound.progress = (int) curr;
        // The listener gets the same bean object, so it reads max and progress straight from it.
        if (downloader.listener != null)
            downloader.listener.onDownloadProgress(CustomSoundDownloader.currentSound);
    }

    @Override
    public final void onSuccess(ResponseInfo<File> responseInfo) {
        CustomSoundBean currentSound = CustomSoundDownloader.currentSound;
        if (currentSound != null) {
            File resultFile = responseInfo.result;
            String zipPath = resultFile.getAbsolutePath();
            // For audioId 42 this is <files dir>/customsound/42/, and configPath becomes that
            // directory plus voices_config.ini.
            String soundDir =
                    downloader.context.getFilesDir().getAbsolutePath() + "/customsound/" + currentSound.audioId
                            + "/";
            if (ZipUtil.unzipFile(zipPath, soundDir)) {
                currentSound.state = CustomSoundBean.DOWNLOADED;
                currentSound.soundDir = soundDir;
                currentSound.downloadTime = System.currentTimeMillis();
                currentSound.configPath = currentSound.soundDir + "voices_config.ini";
                downloader.dataStore.saveCustomSound(currentSound);
                if (downloader.listener != null)
                    downloader.listener.onDownloadFinished(currentSound);
            } else {
                // A failed unzip resets the state to NONE and removes the row, with no listener
                // call.
                currentSound.state = CustomSoundBean.NONE;
                downloader.dataStore.deleteCustomSound(currentSound);
            }
            // The archive is deleted whether or not unpacking worked.
            new File(zipPath).delete();
        }
        // currentSound and downloading are cleared before startNext, whose check would otherwise
        // keep the next queued sound from starting.
        CustomSoundDownloader.currentSound = null;
        downloader.downloading = false;
        downloader.startNext();
    }

    @Override
    public final void onCancelled() {
        // Unlike success and failure, cancelling leaves currentSound set and does not call
        // startNext.
        CustomSoundDownloader.currentSound.state = CustomSoundBean.NONE;
        downloader.dataStore.deleteCustomSound(CustomSoundDownloader.currentSound);
        downloader.downloading = false;
    }

    @Override
    public final void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        error.printStackTrace();
        downloader.downloading = false;
        if (CustomSoundDownloader.currentSound != null) {
            CustomSoundDownloader.currentSound.state = CustomSoundBean.FAILURE;
            downloader.dataStore.deleteCustomSound(CustomSoundDownloader.currentSound);
            if (downloader.listener != null)
                downloader.listener.onDownloadFailed();
        }
        CustomSoundDownloader.currentSound = null;
        downloader.startNext();
    }
}
