/*
 * Passes each download event of ThemeManager's current theme to every registered ThemeListener and
 * keeps the manager's busy flag in step. Failure and success clear current and call startNext so
 * the next queued theme starts.
 */
package com.dalrizo.sdnewew.settings.download;

import com.dalrizo.sdnewew.download2.DownloadCallback;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.io.File;

final class ThemeDownloadCallback extends DownloadCallback<File> {

    final ThemeManager manager;

    ThemeDownloadCallback(ThemeManager themeManager) {
        super();
        this.manager = themeManager;
    }

    @Override
    public final void onCancelled() {
        if(manager.listeners.size() > 0){
            for(ThemeListener listen : manager.listeners){
            }
        }
    }

    /**
     * Sets busy on every progress tick as well as on start.
     */
    @Override
    public final void onLoading(long total, long current) {
        HitapLog.logInfo("eee","onLoading--->listeners.size"+manager.listeners.size());
        if(manager.listeners.size() > 0){
            for(ThemeListener listen : manager.listeners){
                listen.onProgress(total, current);
            }
        }
        manager.busy = true;
    }

    @Override
    public final void onStart() {
        manager.busy = true;
        if(manager.listeners.size() > 0){
            for(ThemeListener listen : manager.listeners){
                listen.onStart();
            }
        }
    }

    /**
     * Listeners hear of the error only while current is set; current is then cleared and the queue
     * released.
     */
    @Override
    public final void onFailure(com.lidroid.xutils.exception.HttpException error, String message) {
        super.onFailure(error, message);
        if(manager.listeners.size() > 0){
            for(ThemeListener listen : manager.listeners){
                if(ThemeManager.current != null){
                    listen.onError(ThemeManager.current, error);
                }
            }
        }
        ThemeManager.current = null;
        manager.busy=false;
        manager.startNext();
    }

    /**
     * busy is cleared before listeners run, and any queued copy of the finished theme is dropped
     * before the next one starts.
     */
    @Override
    public final void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> response) {
        manager.busy=false;
        if(manager.listeners.size() > 0){
            for(ThemeListener listen : manager.listeners){
                listen.onSuccess(response);
            }
        }
        manager.removeFromQueue(ThemeManager.current);
        ThemeManager.current = null;
        manager.startNext();
    }
}
