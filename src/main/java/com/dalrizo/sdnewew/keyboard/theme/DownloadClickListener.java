/*
 * Click handler for the dialog's download button that acts on the bean's state. Offline it shows a
 * toast and dismisses unless the state is 1 or 5, and a bean without a download URL is ignored.
 * Otherwise state 1 cancels, state 5 applies again, and any other state queues a download with
 * ThemeManager.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.view.View;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.settings.download.ThemeManager;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;
import com.dalrizo.sdnewew.settings.util.StringUtils;
import com.dalrizo.sdnewew.util2.NetworkUtil;

final class DownloadClickListener implements View.OnClickListener {

    private final ThemeDownloadDialog dialog;

    DownloadClickListener(ThemeDownloadDialog owner) {
        dialog = owner;
    }

    @Override
    public void onClick(View v) {

        // With no network, a click that would download shows a toast and closes the dialog.
        if (!NetworkUtil.isNetworkAvailable() && (dialog.themeBean == null
                || (dialog.themeBean.state != 1 && dialog.themeBean.state != 5))) {
            ToastUtil.show(dialog.context,
                    R.string.network_disable_tips);
            dialog.dismiss();
            return;
        }

        if (dialog.themeBean == null || StringUtils.isEmpty(dialog.themeBean.packageDownloadUrl)) {
            return;
        }

        final ThemeBean selectTheme = dialog.themeBean;

        // State 1 is what DownloadCallback's onStart and onProgress set: the bean is reset to 0,
        // cancelled and saved, and message 2 closes the dialog.
        if (selectTheme.state == 1) {
            selectTheme.state = 0;
            ThemeManager.getInstance().cancel(selectTheme);
            ThemeDatabase.getInstance().saveTheme(selectTheme);
            dialog.downloadButton.setText(R.string.theme_dialog_start_download_text);
            dialog.handler.sendMessage(dialog.handler.obtainMessage(2));
        } else if (selectTheme.state == 5) {
            dialog.downloadButton.setText(R.string.theme_dialog_start_install_text);
            dialog.handler.sendEmptyMessage(1);
        } else {
            selectTheme.state = 3;
            ThemeManager manager = ThemeManager.getInstance();
            // 加入下载队列，当前没有下载时立即开始
            if (!manager.queue.contains(selectTheme) && ThemeManager.current != selectTheme) {
                if (!manager.queue.contains(selectTheme)) {
                    manager.queue.addLast(selectTheme);
                }
                // A download starts at once only when ThemeManager is not busy; otherwise the bean
                // waits in the queue.
                if (!manager.busy) {
                    ThemeManager.current = manager.pollNext();
                    ThemeManager.currentTask = manager.startDownload(selectTheme);
                    manager.busy = true;
                }
            }
            // State 3 is saved even when the bean was already queued, and the button shows cancel
            // text.
            ThemeDatabase.getInstance().saveTheme(selectTheme);
            dialog.downloadButton.setText(R.string.theme_dialog_cancel_download_text);
            dialog.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
