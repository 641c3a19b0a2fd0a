/*
 * Downloads a language's newer lexicon and emoji files in turn into a download directory, with
 * LanguageDownloadCallback finishing each stage and starting the next. The callback shares this
 * object's package-private fields: the current bean, the per-stage done flags, the description and
 * the store.
 */
package com.dalrizo.sdnewew.settings.download;

import android.os.Environment;

import com.dalrizo.sdnewew.AppPaths;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.download2.HttpClientHolder;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;

import java.io.File;

public final class LanguageDownloader {
    /**
     * Description of the last finished stage, passed to onFinish.
     */
    String description;
    LanBean currentBean;
    boolean emojiDone;
    boolean lexiconDone;
    LanguageDownloadListener listener;
    ThemeDatabase store;
    private com.lidroid.xutils.HttpUtils downloader;
    AppPaths paths;
    private String downloadDir;

    /**
     * Built with this instance, so every download on this object reports to the same callback.
     */
    private com.lidroid.xutils.http.callback.RequestCallBack<File> callback = new LanguageDownloadCallback(this);

    public LanguageDownloader(LanguageDownloadListener listener) {
        this.listener = listener;
        this.downloader = HttpClientHolder.getInstance().httpUtils;
        this.store = ThemeDatabase.getInstance();
        this.paths = HitapApp.getInstance().appPaths;
        downloadDir = ThemeEnv.languageDir + "down/";
        // Falls back to a folder in the app's cache directory when external storage is not
        // mounted.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            downloadDir = HitapApp.getInstance().getCacheDir().getAbsolutePath() + "/funny/language/down/";
        }
        File file = new File(downloadDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Sets the bean the callback will update, then tells the listener before the first stage
     * starts.
     */
    public final void download(LanBean lanBean) {
        currentBean = lanBean;
        if (listener != null) {
            listener.onStart();
        }
        startDownload(currentBean);
    }

    final void startDownload(LanBean lanBean) {
        String path;
        String filePath;
        // The lexicon is picked while newer and not yet done, else the emoji file while newer;
        // with neither, nothing is requested and no callback runs. English is saved as en_US, so
        // en gives en_US.iw or en_US.fm, and fr gives fr.iw.
        if (lanBean.lexiconNewVersion > lanBean.lexiconVersion && !lexiconDone) {
            if (lanBean.abbreviation.equals("en")) {
                filePath = downloadDir + "en_US.iw";
            } else {
                filePath = downloadDir + lanBean.abbreviation + ".iw";
            }
            path = lanBean.newLexIconUrl;
        } else if (lanBean.emojiNewVersion > lanBean.emojiVersion) {
            if (lanBean.abbreviation.equals("en")) {
                filePath = downloadDir + "en_US.fm";
            } else {
                filePath = downloadDir + lanBean.abbreviation + ".fm";
            }
            path = lanBean.newEmojiUrl;
        } else {
            return;
        }
        downloader.download(path, filePath, callback);
    }
}
