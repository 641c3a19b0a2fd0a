/*
 * Merges a live server reply into the panel. Local sounds come first, and server entries already
 * stored locally are dropped after lending their previewUrl. Queued and downloading beans replace
 * their parsed copies, so the grid holds the same objects as the download queue. It then sets
 * ignoreCache on the adapter and re-sorts through refreshAdapter.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import com.dalrizo.sdnewew.settings.data.JsonParser;

import org.json.JSONObject;

import java.util.List;

final class SoundListUpdateSortTask implements Runnable {
    final SoundDataCallback callback;
    final JSONObject response;

    SoundListUpdateSortTask(SoundDataCallback callback, JSONObject response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        CustomSoundPanel panel = callback.panel;
        if (response != null) {
            panel.parsedSounds = JsonParser.parseCustomSoundList(response);
            // An empty parsed list leaves the current list as it is.
            if (panel.parsedSounds.size() > 0) {
                // Rebuilt from allSounds on each run, so repeated replies do not pile up entries.
                panel.sounds.clear();
                panel.sounds.addAll(panel.allSounds);
                List<CustomSoundBean> localList = panel.allSounds;
                List<CustomSoundBean> remoteList = panel.parsedSounds;
                if (localList != null && localList.size() > 0) {
                    for (CustomSoundBean localSound : localList) {
                        // indexOf relies on CustomSoundBean.equals; e.g. local [A,B] and server
                        // [B,C] leave B with the server previewUrl and the server list as [C].
                        int remoteIndex = remoteList.indexOf(localSound);
                        if (remoteIndex != -1) {
                            localSound.previewUrl = remoteList.get(remoteIndex).previewUrl;
                            remoteList.remove(remoteIndex);
                        }
                    }
                }
                panel.parsedSounds = remoteList;
                CustomSoundDownloader downloadQueue = panel.downloadQueue;
                if (remoteList != null && remoteList.size() != 0) {
                    if (downloadQueue.pendingSounds.size() > 0) {
                        for (CustomSoundBean pendingSound : downloadQueue.pendingSounds) {
                            if (remoteList.contains(pendingSound)) {
                                remoteList.remove(pendingSound);
                            }
                            // Each pending bean is appended, even when the server list lacked it.
                            remoteList.add(pendingSound);
                        }
                    }
                    if (CustomSoundDownloader.currentSound != null) {
                        if (remoteList.contains(CustomSoundDownloader.currentSound)) {
                            remoteList.remove(CustomSoundDownloader.currentSound);
                        }
                        remoteList.add(CustomSoundDownloader.currentSound);
                    }
                }
                panel.sounds.addAll(panel.parsedSounds);
                if (panel.adapter != null) {
                    panel.adapter.ignoreCache = true;
                }
                // 排序并刷新数据
                panel.refreshAdapter();
            }
        }
    }
}
