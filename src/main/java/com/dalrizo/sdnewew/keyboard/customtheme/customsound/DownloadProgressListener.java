/*
 * Forwards download-queue events to the panel's grid. Starts, failures and finishes refresh the
 * list, while progress updates the cached row holder directly.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import android.view.View;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;

final class DownloadProgressListener implements DownloadListener {
    final CustomSoundPanel panel;

    DownloadProgressListener(CustomSoundPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onDownloadStarted() {
        panel.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDownloadProgress(CustomSoundBean item) {
        CustomSoundAdapter adapter = panel.adapter;
        if (item == null) {
            return;
        }
        // Updates only a row still bound to this audioId, avoiding a full refresh per tick; a
        // holder with boundSoundId -1 forces a rebind instead.
        ViewHolder holder = adapter.holderCache.get(item.audioId);
        if (holder != null && item.audioId == holder.boundSoundId) {
            if (holder.progressView.getVisibility() != View.VISIBLE) {
                holder.progressView.setVisibility(View.VISIBLE);
            }
            if (holder.progressView.indeterminate) {
                holder.progressView.setIndeterminate(false);
            }
            if (item.max != holder.progressView.getMaxProgress()) {
                holder.progressView.setMaxProgress(item.max);
            }
            holder.progressView.setInstantProgress(item.progress);
        } else if (holder != null && holder.boundSoundId == -1) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDownloadFinished(CustomSoundBean item) {
        ToastUtil.show(panel.ime, R.string.setting_lan_download_success);
        // When the queue is empty the finished sound is applied at once and the list re-sorted;
        // otherwise the list is only re-sorted, so a batch of downloads does not switch sounds
        // each time.
        if (panel.downloadQueue.pendingSounds.isEmpty()) {
            // 直接使用
            CustomSoundPanel.useSound(panel, item, true);
        } else {
            // 排序并刷新数据
            panel.sortAndNotify();
        }
    }

    @Override
    public final void onDownloadFailed() {
        ToastUtil.show(panel.ime, R.string.download_failure_tips);
        // 刷新列表
        panel.adapter.notifyDataSetChanged();
    }
}
