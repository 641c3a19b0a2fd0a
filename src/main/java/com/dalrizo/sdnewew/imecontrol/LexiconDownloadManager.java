/*
 * Downloads lexicon files for queued language beans one at a time, through the shared HttpUtils
 * client and a single LexiconDownloadCallback. startNextIfIdle moves the head of pendingBeans into
 * the static currentBean and starts its download. When the transfer ends, the callback clears
 * currentBean and calls startNextIfIdle again. The downloading flag stops a second transfer from
 * starting while one is running.
 */
package com.dalrizo.sdnewew.imecontrol;

import android.content.Context;
import android.os.Environment;

import com.dalrizo.sdnewew.AppPaths;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.download2.HttpClientHolder;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.LinkedList;

/**
 * 下载管理
 *
 */
@SuppressWarnings("deprecation")
public class LexiconDownloadManager {
	private static LexiconDownloadManager instance;

	public LinkedList<LanBean> pendingBeans = new LinkedList<LanBean>();    // 挂起队列
	public boolean downloading;
	public static LanBean currentBean;
	/**
	 * One callback instance serves every download; it finds the bean to report on through
	 * currentBean.
	 */
	private RequestCallBack<File> callback = new LexiconDownloadCallback(this);
	private HttpUtils downloader;
	Context context = HitapApp.getInstance().getApplicationContext();
	AppPaths appSettings = HitapApp.getInstance().appPaths;

	protected LexiconDownloadManager() {
		this.downloader = HttpClientHolder.getInstance().httpUtils;
	}

	/**
	 * Created on first call, with the class lock held around construction so that concurrent first
	 * callers get one instance.
	 */
	public static LexiconDownloadManager getInstance() {
		if (instance == null) {
			synchronized (LexiconDownloadManager.class) {
				if (instance == null) {
					instance = new LexiconDownloadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Throws NoSuchElementException on an empty queue; startNextIfIdle checks isEmpty before
	 * calling this.
	 */
	public synchronized LanBean takeNext() {
		return pendingBeans.removeFirst();
	}

	public void download(LanBean bean) {
		String saveDir = ThemeEnv.languageDir + "down/";
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//没有SD卡，下载到内部存储
			saveDir = HitapApp.getInstance().getCacheDir().getAbsolutePath() + "/funny/language/down/";
		}
		File saveDir_file = new File(saveDir);
		if (!saveDir_file.exists()) {
			saveDir_file.mkdirs();
		}
		String saveFileName = "";
		// "en" is saved as en_US.iw, while any other abbreviation, for example "fr", is saved as
		// fr.iw.
		if (bean.abbreviation.equals("en")) {
			saveFileName = saveDir + "en_US" + ".iw";
		} else {
			saveFileName = saveDir + bean.abbreviation + ".iw";
		}
		downloader.download(bean.newLexIconUrl, saveFileName, callback);
	}

	synchronized final void startNextIfIdle() {
		if (!downloading) {
			while (!pendingBeans.isEmpty()) {
				currentBean = takeNext();
				// A bean whose state is 2 is taken off the queue and not downloaded; the next
				// pending bean is tried instead.
				if (currentBean.state != 2) {
					download(currentBean); 
					// Set here as well as in onStart, so the flag is true before the client's
					// first callback arrives.
					downloading = true;
					return;
				}
				currentBean = null;
			}
		}
	}
}
