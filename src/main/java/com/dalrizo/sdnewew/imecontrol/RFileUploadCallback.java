/*
 * Handles the reply to a .r file upload from UsageUploadManager. If the .w file it was given
 * exists, it goes straight on to uploadWriteFile while uploading stays true. Otherwise it records
 * the time of success and lets the manager move to the next abbreviation. On failure the .w upload
 * is skipped and the manager moves on.
 */
package com.dalrizo.sdnewew.imecontrol;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.download2.DownloadCallback;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

final class RFileUploadCallback extends DownloadCallback<String> {
	
	final UsageUploadManager manager;
	final File file;
	RFileUploadCallback(UsageUploadManager manager,File file){
		this.manager = manager;
		this.file = file;
	}
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		HitapLog.logInfo("UploadFrequency", "doUploadRFile:" + responseInfo.result);
		if(file.exists()){
			manager.uploadWriteFile();
		}else{
			// The preference key is a string resource formatted with the abbreviation, so each
			// language keeps its own last-success time.
			AppPrefs.setLongPref(manager.context.getString(R.string.upload_success_date, manager.currentAbbreviation), System.currentTimeMillis());
			manager.uploading = false;
			manager.processNext();
		}
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		error.printStackTrace();
		manager.uploading = false;
		manager.processNext();
	}
}
