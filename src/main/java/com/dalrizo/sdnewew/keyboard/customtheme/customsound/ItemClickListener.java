/*
 * Handles a tap on a sound entry by its state number. States 0 and 4 queue a download, and states
 * 1 and 3 are refused with a queueing notice. State 5 applies the sound, or deletes it when the
 * entry is already selected by long press. Other states do nothing.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;
import com.dalrizo.sdnewew.util2.FileUtils;
import com.dalrizo.sdnewew.util2.NetworkUtil;

import java.io.File;

final class ItemClickListener implements SoundClickListener {
    final CustomSoundPanel panel;

    ItemClickListener(CustomSoundPanel customSoundPanel) {
        this.panel = customSoundPanel;
    }

    @Override
    public final void onSoundClick(CustomSoundBean item) {
        if (item == null) {
            return;
        }
        switch (item.state) {
            case 0:
            case 4:
                // Any selection is cleared before a download attempt, even when the network check
                // then fails.
                panel.adapter.selectedBean = null;
                panel.adapter.notifyDataSetChanged();
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtil.show(panel.ime, R.string.settings_net_unavailable);
                    break;
                }
                // Marked state 3 and saved before queuing, so further taps during the wait take
                // the queued branch.
                item.state = 3;
                panel.downloadManager.saveCustomSound(item);
                CustomSoundDownloader downloadQueue = panel.downloadQueue;
                // 未在队列中时加入队列，空闲时立即开始下载
                if (!downloadQueue.pendingSounds.contains(item) && CustomSoundDownloader.currentSound != item) {
                    downloadQueue.pendingSounds.addLast(item);
                    // The flag is set before pollNext so only one download chain runs.
                    if (!downloadQueue.downloading) {
                        downloadQueue.downloading = true;
                        CustomSoundDownloader.currentSound = downloadQueue.pollNext();
                        CustomSoundDownloader.downloadTask = downloadQueue.startDownload(CustomSoundDownloader.currentSound);
                    }
                }
                panel.adapter.notifyDataSetChanged();
                break;
            case 1:
            case 3:
                ToastUtil.show(panel.ime, R.string.setting_lan_inqueueing_no_click);
                break;
            case 5:
                // A second tap on the long-pressed entry deletes it; ItemSelectListener only
                // selects state 5 entries that are not the current sound and not soundType 1.
                if (item.equals(panel.adapter.selectedBean)) {
                    if (item != null) {
                        if (item.isUsed) {
                            // 如果删除正在使用的音效，则卸载{@link SoundPlayer}中的音效
                            SoundPlayer player = SoundPlayer.getInstance();
                            String soundDir = item.soundDir;
                            if (player.soundIds != null && player.soundIds.containsKey(soundDir)) {
                                int soundId = player.soundIds.remove(soundDir).intValue();
                                if (player.soundPool != null) {
                                    player.soundPool.unload(soundId);
                                }
                            }
                            // Playback stops before the sound's folder is deleted.
                            SoundPlayer.getInstance().stopAll();
                        }
                        FileUtils.deleteDirectory(new File(item.soundDir));
                        // Reset to a not-downloaded entry: state 0, so a later tap downloads it
                        // again, soundType 3, no paths, then its database row is removed.
                        item.id = 0;
                        item.max = 0L;
                        item.progress = 0L;
                        item.state = 0;
                        item.soundType = 3;
                        item.downloadTime = 0L;
                        item.configPath = null;
                        item.soundDir = null;
                        ThemeDatabase.getInstance().deleteCustomSound(item);
                    }
                    panel.adapter.selectedBean = null;
                    // 排序并刷新数据
                    panel.sortAndNotify();
                    break;
                }
                // 修改原来使用的音效
                CustomSoundPanel.useSound(panel, item, false);
                break;
            default:
                break;
        }
    }
}
