/*
 * Runs layout archive downloads one after another. startDownload moves the head of pendingTasks
 * into the static currentTask, reads fileUrl from its JSON and saves the file as
 * <iniDir>/<abbreviation>.lc, with IniDownloadCallback reporting back. On success the callback
 * calls installIniFile. That checks that no zip entry leaves the per-language folder, unzips the
 * archive there, deletes it and copies the folder into the theme layout directories. iniDir is on
 * external storage when that is mounted and in the app cache otherwise.
 */
package com.dalrizo.sdnewew.imecontrol;

import android.os.Environment;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.download2.HttpClientHolder;
import com.dalrizo.sdnewew.util2.FileUtils;
import com.dalrizo.sdnewew.util2.ZipUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;

/**
 * 下载管理
 *
 */
@SuppressWarnings("deprecation")
public class IniDownloadManager {
    private static IniDownloadManager instance;
    public LinkedList<PendingUpdate> pendingTasks = new LinkedList<PendingUpdate>();
    public boolean downloading;
    public static PendingUpdate currentTask;
    private RequestCallBack<File> callback = new IniDownloadCallback(this);
    private HttpUtils downloader = HttpClientHolder.getInstance().httpUtils;
    /**
     * This is the default path; the constructor switches to the cache directory when external
     * storage is not mounted.
     */
    private String iniDir = ThemeEnv.externalStorageDir + "/funny/ini_down";

    protected IniDownloadManager() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			iniDir = HitapApp.getInstance().getCacheDir().getAbsolutePath() + "/funny/ini_down";
        }
    	File iniDirFile = new File(iniDir);
        if (!iniDirFile.exists()) {
            iniDirFile.mkdirs();
        }
    }

    public static IniDownloadManager getInstance() {
        if (instance == null) {
            synchronized (IniDownloadManager.class) {
                if (instance == null) {
                	instance = new IniDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * pendingTasks must not be empty, since removeFirst throws otherwise; startNextIfIdle checks
     * this. downloading is set first, so any nested startNextIfIdle call does nothing.
     */
    public final void startDownload() {
        downloading = true;
        currentTask = pendingTasks.removeFirst();
        String saveFileName = iniDir + "/" + currentTask.lanBean.abbreviation + ".lc";
        try {
			String ftpurl = currentTask.jsonData.getString("fileUrl");
			downloader.download(ftpurl, saveFileName, callback);
		} catch (JSONException e) {
			e.printStackTrace();
			downloading = false;
	        currentTask = null;
	        startNextIfIdle();
		}
        
    }

    // Unzips the downloaded archive and copies its layouts into the theme directories.
    final boolean installIniFile(File iniFile) {
    	// Needs currentTask to be set, because the unpack folder is named from its abbreviation,
    	// for example iniDir/fr.
    	File iniDirFile = new File(iniDir + "/" + currentTask.lanBean.abbreviation);
		if(!iniDirFile.exists()){
			iniDirFile.mkdirs();
		}
    	// The && means the unzip runs only after every entry has passed the path check.
    	boolean rst = entriesStayInside(iniFile, iniDirFile)
    			&& ZipUtil.unzipFile(iniFile.getAbsolutePath(), iniDirFile.getAbsolutePath() + "/");
		// The archive is deleted whether or not it was unpacked.
		iniFile.delete();
		if (rst) {
			try {
				rst = FileUtils.copyDirectory(iniDirFile.getAbsolutePath(), ThemeEnv.qThemeDir + "/layout/");
				if (new File(ThemeEnv.customThemeDir).exists()) {
					// The custom theme copy is made only when that directory exists. Its result is
					// combined with the first copy's, so either failure gives false.
					rst &= FileUtils.copyDirectory(iniDirFile.getAbsolutePath(), ThemeEnv.customThemeDir  + "/layout/");
				}
				// The unpacked folder is removed after copying. An IOException from copying or
				// deleting makes the method return false.
				FileUtils.deleteDirectory(iniDirFile);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return rst;
    }

    private static boolean entriesStayInside(File zip, File baseDir) {
    	ZipFile zipFile = null;
    	try {
    		zipFile = new ZipFile(zip);
    		// A separator is added to both paths so that a sibling folder is not taken as inside:
    		// with base "/d/fr/", an entry resolving to "/d/fr2/x/" does not match.
    		String basePath = baseDir.getCanonicalPath() + File.separator;
    		Enumeration<? extends ZipEntry> entries = zipFile.entries();
    		while (entries.hasMoreElements()) {
    			// getCanonicalPath resolves "..", so an entry "../a" under /d/fr becomes "/d/a/"
    			// and fails the check.
    			String target = new File(baseDir, entries.nextElement().getName()).getCanonicalPath() + File.separator;
    			if (!target.startsWith(basePath)) {
    				return false;
    			}
    		}
    		// An archive with no entries passes.
    		return true;
    	} catch (IOException e) {
    		// An unreadable archive counts as failing, so nothing is unzipped.
    		e.printStackTrace();
    		return false;
    	} finally {
    		if (zipFile != null) {
    			try {
    				zipFile.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}
    }

    final void startNextIfIdle() {
        if (!downloading) {
            if (!pendingTasks.isEmpty()) {
            	startDownload();
            }
        }
    }
}
