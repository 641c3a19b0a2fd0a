/*
 * Notified by SoundDownloadCallback when a sound download starts, progresses, finishes unpacking
 * or fails.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

public interface DownloadListener {
    void onDownloadFinished(CustomSoundBean bean);

    void onDownloadProgress(CustomSoundBean bean);

    void onDownloadStarted();

    void onDownloadFailed();

}
