/*
 * Finishes one layout archive download for IniDownloadManager. On success the manager unpacks and
 * installs the archive. If that works, the fileVersion from the task's JSON is written to the
 * task's bean and to the stored language row. Both outcomes then clear downloading and the static
 * currentTask and call startNextIfIdle, so the next queued task begins.
 */
package com.dalrizo.sdnewew.imecontrol;

import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.download2.DownloadCallback;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

import org.json.JSONException;

final class IniDownloadCallback extends DownloadCallback<File> {
	final IniDownloadManager manager;
	IniDownloadCallback(IniDownloadManager manager) { this.manager = manager; }

	@Override
	public void onLoading(long total, long current) {
		manager.downloading = true;
	}

	@Override
	public void onStart() {
		manager.downloading = true;
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		File ZipFile = responseInfo.result;
		if (manager.installIniFile(ZipFile)) {
			try {
				// fileVersion is read as a string and parsed, so "3" gives 3. A missing key throws
				// JSONException, which skips the version update but not the cleanup below.
				int version = Integer.parseInt(IniDownloadManager.currentTask.jsonData.getString("fileVersion"));
				IniDownloadManager.currentTask.lanBean.iniVersion = version;
				// The stored row is read again, so the other syncs' versions stay as saved.
				LanBean row = ThemeDatabase.getInstance().findLanguage(IniDownloadManager.currentTask.lanBean.abbreviation);
				if (row != null) {
					row.iniVersion = version;
					ThemeDatabase.getInstance().saveLanguage(row);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		manager.downloading = false;
		IniDownloadManager.currentTask = null;
		manager.startNextIfIdle();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		// currentTask is read for the log before it is cleared below.
		HitapLog.logInfo("INIFileDownLoader", IniDownloadManager.currentTask.lanBean.abbreviation + " ini文件下载失败！");
		manager.downloading = false;
		IniDownloadManager.currentTask = null;
		manager.startNextIfIdle();
	}
}
