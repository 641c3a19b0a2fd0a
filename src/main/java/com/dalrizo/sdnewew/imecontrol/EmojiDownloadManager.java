/*
 * Downloads emoji files for queued language beans one at a time, through the shared HttpUtils
 * client and a single EmojiDownloadCallback. startNextIfIdle moves the head of pendingBeans into
 * the static currentBean and starts its download. When the transfer ends, the callback clears
 * currentBean and calls startNextIfIdle again. The downloading flag keeps a second transfer from
 * starting while one is in flight.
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
public class EmojiDownloadManager {
	private static EmojiDownloadManager instance;

	public LinkedList<LanBean> pendingBeans = new LinkedList<LanBean>();    // 挂起队列
	public boolean downloading;
	public static LanBean currentBean;
	/**
	 * One callback instance serves every download; it finds the bean to report on through
	 * currentBean rather than holding its own.
	 */
	private RequestCallBack<File> callback = new EmojiDownloadCallback(this);
	private HttpUtils downloader;
	Context context = HitapApp.getInstance().getApplicationContext();
	AppPaths appSettings = HitapApp.getInstance().appPaths;

	protected EmojiDownloadManager() {
		this.downloader = HttpClientHolder.getInstance().httpUtils;
	}

	/**
	 * Created on first call, with the class lock held around construction so that concurrent first
	 * callers get one instance.
	 */
	public static EmojiDownloadManager getInstance() {
		if (instance == null) {
			synchronized (EmojiDownloadManager.class) {
				if (instance == null) {
					instance = new EmojiDownloadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * LinkedList.removeFirst throws NoSuchElementException on an empty queue, so startNextIfIdle
	 * checks isEmpty before calling this.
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
		// The file name comes from the abbreviation: "en" is saved as en_US.fm, while any other
		// value, for example "fr", is saved as fr.fm.
		if (bean.abbreviation.equals("en")) {
			saveFileName = saveDir + "en_US" + ".fm";
		} else {
			saveFileName = saveDir + bean.abbreviation + ".fm";
		}
		downloader.download(bean.newEmojiUrl, saveFileName, callback);
	}

	synchronized final void startNextIfIdle() {
		if (!downloading) {
			while (!pendingBeans.isEmpty()) {
				currentBean = takeNext();
				// A bean whose state is 2 is taken off the queue and not downloaded; the next
				// pending bean is tried instead.
				if (currentBean.state != 2) {
					download(currentBean);
					// The flag is set here as well as in onStart, so it is already true before the
					// client's first callback arrives.
					downloading = true;
					return;
				}
				currentBean = null;
			}
		}
	}
}
