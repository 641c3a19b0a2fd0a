/*
 * Builds the panel's list from the cached server reply. It takes local sounds plus server entries
 * not stored locally, with queued or downloading beans swapped in for their parsed copies. Unlike
 * the live-reply task, it sets ignoreCache to false before refreshAdapter sorts and shows the
 * list.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import com.dalrizo.sdnewew.settings.data.JsonParser;

import org.json.JSONObject;

import java.util.List;

final class SoundListUpdateTask implements Runnable {
    final SoundDataCallback callback;
    final JSONObject response;

    SoundListUpdateTask(SoundDataCallback callback, JSONObject response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        CustomSoundPanel panel = callback.panel;
        if (response != null) {
            panel.parsedSounds = JsonParser.parseCustomSoundList(response);
            // With no parsed entries, the local list shown by the constructor stays.
            if (panel.parsedSounds.size() > 0) {
                panel.sounds.clear();
                panel.sounds.addAll(panel.allSounds);
                List<CustomSoundBean> localList = panel.allSounds;
                List<CustomSoundBean> remoteList = panel.parsedSounds;
                if (localList != null && localList.size() > 0) {
                    for (CustomSoundBean localSound : localList) {
                        int remoteIndex = remoteList.indexOf(localSound);
                        if (remoteIndex != -1) {
                            // Local beans keep their own state and take only the server
                            // previewUrl; matched server entries are removed so each sound appears
                            // once.
                            localSound.previewUrl = remoteList.get(remoteIndex).previewUrl;
                            remoteList.remove(remoteIndex);
                        }
                    }
                }
                panel.parsedSounds = remoteList;
                CustomSoundDownloader downloadQueue = panel.downloadQueue;
                if (remoteList != null && remoteList.size() != 0) {
                    if (downloadQueue.pendingSounds.size() > 0) {
                        // Example: server [C,D] with D queued becomes [C, queued D], so the grid
                        // holds the same objects as the download queue.
                        for (CustomSoundBean pendingSound : downloadQueue.pendingSounds) {
                            if (remoteList.contains(pendingSound)) {
                                remoteList.remove(pendingSound);
                            }
                            remoteList.add(pendingSound);
                        }
                    }
                    // The sound being downloaded now is handled the same way and ends up last
                    // before sorting.
                    if (CustomSoundDownloader.currentSound != null) {
                        if (remoteList.contains(CustomSoundDownloader.currentSound)) {
                            remoteList.remove(CustomSoundDownloader.currentSound);
                        }
                        remoteList.add(CustomSoundDownloader.currentSound);
                    }
                }
                panel.sounds.addAll(panel.parsedSounds);
                if (panel.adapter != null) {
                    panel.adapter.ignoreCache = false;
                }
                // 排序并刷新数据
                panel.refreshAdapter();
            }
        }
    }
}
