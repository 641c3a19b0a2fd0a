/*
 * Uploads per-language usage files to one server endpoint, one language at a time. processNext
 * takes the next abbreviation when nothing is uploading. uploadNext looks for <abbr>.r and
 * <abbr>.w in the urd folder and posts the .r file first when it exists. RFileUploadCallback then
 * chains to uploadWriteFile, which encrypts the .w file into urd/temp and posts that copy. Each
 * branch that ends without a request, and each callback, clears uploading and calls processNext,
 * so the queue keeps going until it is empty.
 */
package com.dalrizo.sdnewew.imecontrol;

import android.content.Context;
import android.text.TextUtils;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.download2.HttpClientHolder;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.util2.FileCrypto;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.LinkedList;

@SuppressWarnings("deprecation")
public class UsageUploadManager {
	private static UsageUploadManager instance;
	public LinkedList<String> pendingAbbreviations = new LinkedList<String>();    // 挂起队列
	public boolean uploading;
	public String currentAbbreviation;
	private HttpUtils downloader;
	Context context = HitapApp.getInstance();
	private AppPrefs settings = AppPrefs.getInstance();
	private File cacheDir;
	private File tempDir;

	private UsageUploadManager() {
		this.downloader = HttpClientHolder.getInstance().httpUtils;
		// The parent of getFilesDir() is the app's data directory, so the files are read from
		// <data dir>/urd.
		cacheDir = new File(context.getFilesDir().getParent(), "urd");
		tempDir = new File(cacheDir, "temp");
		if(!tempDir.exists()){
			tempDir.mkdirs();
		}
		HitapLog.logInfo("UploadFrequency", "tempDir:" + tempDir.getAbsolutePath());
	}

	public static UsageUploadManager getInstance() {
		if (instance == null) {
			synchronized (UsageUploadManager.class) {
				if (instance == null) {
					instance = new UsageUploadManager();
				}
			}
		}
		return instance;
	}

	public final void  uploadNext() {
		uploading = true;
		// The queue must not be empty, since removeFirst throws otherwise; processNext checks
		// this.
		currentAbbreviation = pendingAbbreviations.removeFirst();
		File rFile = new File(cacheDir, currentAbbreviation + ".r");
		File wFile = new File(cacheDir, currentAbbreviation + ".w");
		// Neither file present skips the language. Only .w present goes straight to the .w upload.
		// A present .r is always sent first, with or without .w.
		if(!rFile.exists() && !wFile.exists()){
			uploading = false;
			processNext();
		}else if(!rFile.exists() && wFile.exists()){
			uploadWriteFile();
		}else{
			String libversion = AppPrefs.getLanLibVersion(currentAbbreviation);
			// Without a stored lib version for the language nothing is sent, and the language is
			// skipped.
			if(TextUtils.isEmpty(libversion)){
				uploading = false;
				processNext();
			}else{
				RequestParams params = new RequestParams();
				params.addBodyParameter("abbreviation", currentAbbreviation);
				params.addBodyParameter("lib_version", libversion);
				params.addBodyParameter("type", "r");
				params.addBodyParameter("file", rFile);
				// The callback gets the original .w file only to check whether a .w upload should
				// follow.
				downloader.send(HttpRequest.HttpMethod.POST, ServerUrls.UPLOAD_URW, params, new RFileUploadCallback(this, wFile));
			}
		}
	}
	
	// The .w file is encrypted into the temp directory before it is uploaded.
	 final void uploadWriteFile(){
		uploading = true;
		File wFile = new File(cacheDir, currentAbbreviation + ".w");
		File tempWFile = new File(tempDir, wFile.getName());
		// If encryption fails, the partial temp file is removed and the language is skipped.
		if(!FileCrypto.encryptFile(wFile, tempWFile, FileCrypto.getKeyHash())){
			tempWFile.delete();
			uploading = false;
			processNext();
			return;
		}
		String libversion = AppPrefs.getLanLibVersion(currentAbbreviation);
		if(TextUtils.isEmpty(libversion)){
			uploading = false;
			processNext();
		}else{
			RequestParams params = new RequestParams();
			params.addBodyParameter("abbreviation", currentAbbreviation);
			params.addBodyParameter("lib_version", libversion);
			params.addBodyParameter("type", "w");
			params.addBodyParameter("file", tempWFile);
			// The callback gets the encrypted temp copy so that it can delete it once the request
			// ends.
			downloader.send(HttpRequest.HttpMethod.POST, ServerUrls.UPLOAD_URW, params, new WFileUploadCallback(this, tempWFile));
		}
	}
	

	 /**
	  * Does nothing while an upload is running; the callbacks call it again after clearing
	  * uploading.
	  */
	 final void processNext() {
		if(!uploading){
			if(!pendingAbbreviations.isEmpty()){
				uploadNext();
			}else{
				HitapLog.logInfo("UploadFrequency", "abbreviations.isEmpty");
			}
		}
	}
}
