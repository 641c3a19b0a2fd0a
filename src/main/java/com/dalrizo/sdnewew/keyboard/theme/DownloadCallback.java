/*
 * Download listener that ThemeDownloadDialog registers with ThemeManager, mirroring events onto
 * the dialog's bean, ThemeDatabase and progress bar. onStart and onProgress keep the bean in state
 * 1 and show the bar, onSuccess moves it to state 5 and posts message 1 so DialogHandler applies
 * the theme, and onError marks the reported bean 4, shows a toast and dismisses.
 */
package com.dalrizo.sdnewew.keyboard.theme;

import android.view.View;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.settings.download.ThemeListener;
import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;
import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.io.File;

final class DownloadCallback implements ThemeListener {

    private final ThemeDownloadDialog dialog;

    DownloadCallback(ThemeDownloadDialog owner) {
        dialog = owner;
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> repsonseInfo) {
        if (dialog.themeBean != null) {
            dialog.themeBean.setState(5);
            // The downloaded file's absolute path is stored on the bean and saved with state 5
            // before message 1 asks DialogHandler to apply it.
            dialog.themeBean.themePath = repsonseInfo.result.getAbsolutePath();
            new StringBuilder(
                    "==========THEMEdownlaoddailog========mThemeBean.themePath======>")
                    .append(dialog.themeBean.themePath);
            ThemeDatabase.getInstance().saveTheme(dialog.themeBean);
            dialog.progressBar.setVisibility(View.GONE);
            dialog.downloadButton.setText(R.string.theme_dialog_start_install_text);
            dialog.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onStart() {
        if (dialog.themeBean != null) {
            dialog.themeBean.state = 1;
            ThemeDatabase.getInstance().saveTheme(dialog.themeBean);
            dialog.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgress(final long total, final long current) {
        if (dialog.themeBean != null) {
            // Both sizes are cast to int, so totals above Integer.MAX_VALUE bytes wrap; the bar's
            // max and progress take these int values.
            dialog.themeBean.max = (int) total;
            dialog.themeBean.progress = (int) current;
            if (dialog.themeBean.getState() != 1) {
                dialog.themeBean.state = 1;
            }
            dialog.progressBar.setVisibility(View.VISIBLE);
            dialog.progressBar.setMax(dialog.themeBean.max);
            dialog.progressBar.setProgress(dialog.themeBean.progress);
        }
    }

    @Override
    public void onError(final ThemeBean themeDetail, com.lidroid.xutils.exception.HttpException error) {

        HitapLog.logInfo("ttt", "onFail---error--->" + error.toString());

        error.printStackTrace();

        // State 4 goes on the bean passed in and is not saved here.
        themeDetail.setState(4);
        ToastUtil.show(dialog.context,
                R.string.text_download_failed);
        dialog.dismiss();
    }
}
