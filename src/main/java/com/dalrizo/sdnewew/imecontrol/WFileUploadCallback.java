/*
 * Ends the .w upload for the current language. On success or failure it deletes the encrypted temp
 * copy it was given, clears the manager's uploading flag and calls processNext. Only a success
 * records the upload time under the language's preference key.
 */
package com.dalrizo.sdnewew.imecontrol;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

final class WFileUploadCallback extends RequestCallBack<String> {

	final UsageUploadManager manager;
	final File file;

	WFileUploadCallback(UsageUploadManager manager, File file) {
		this.manager = manager;
		this.file = file;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		HitapLog.logInfo("UploadFrequency", "doUploadWFile:" + responseInfo.result);
		file.delete();
		// currentAbbreviation still names the language just uploaded, because processNext, which
		// replaces it, runs only after this line.
		AppPrefs.setLongPref(manager.context.getString(R.string.upload_success_date, manager.currentAbbreviation), System.currentTimeMillis());
		manager.uploading = false;
		manager.processNext();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		error.printStackTrace();
		file.delete();
		manager.uploading = false;
		manager.processNext();
	}
}
