/*
 * Runs language downloads one at a time from a FIFO queue, holding the bean being fetched in the
 * static current and its handle in currentTask. A bean's lexicon flag chooses between a lexicon
 * library and a theme package. LanguageManagerCallback reports each transfer, saves the result and
 * calls startNext. The busy flag is set when a transfer starts and cleared when it ends or is
 * cancelled, which keeps two from running together.
 */
package com.dalrizo.sdnewew.settings.download;

import android.content.Context;
import android.os.Environment;

import com.dalrizo.sdnewew.AppPaths;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.KeyboardConfig;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.download2.HttpClientHolder;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.util2.DeviceUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class LanguageManager {
    private static final String tag = LanguageManager.class.getSimpleName();
    /**
     * Read once when the class loads; the callback activates a new language only while fewer than
     * this many are enabled.
     */
    static final int versionLimit = KeyboardConfig.getInstance().maxLanguages;
    public LanguageListener listener = null;
    public static LanBean current;
    public boolean busy;
    Context context = HitapApp.getInstance().getApplicationContext();
    ThemeDatabase database = ThemeDatabase.getInstance();
    private LinkedList<LanBean> queue;
    AppPaths paths = HitapApp.getInstance().appPaths;

    private com.lidroid.xutils.HttpUtils downloader;
    private com.lidroid.xutils.http.callback.RequestCallBack<File> downloadCallback = new LanguageManagerCallback(this);

    private static LanguageManager instance;

    AppPrefs settings = AppPrefs.getInstance();
    private static com.lidroid.xutils.http.HttpHandler<File> currentTask;

    private LanguageManager() {
        this.queue = new LinkedList<>();
        this.downloader = HttpClientHolder.getInstance().httpUtils;
    }

    public static LanguageManager getInstance() {
        if (instance == null) {
            synchronized (LanguageManager.class) {
                if (instance == null) {
                    instance = new LanguageManager();
                }
            }
        }
        return instance;
    }

    /**
     * removeFirst throws NoSuchElementException on an empty queue, so each caller polls only after
     * checking for or adding an entry.
     */
    private synchronized LanBean pollNext() {
        return this.queue.removeFirst();
    }

    /**
     * Rearranges the caller's list in place, so it must be mutable; a null or empty list does
     * nothing.
     */
    public final void enqueueAll(List<LanBean> lanBeans) {
        if (!(lanBeans == null || lanBeans.size() == 0)) {
            // With an empty queue, beans in state 3 are queued without starting; otherwise each
            // queued bean is moved to the end of the caller's list.
            if (this.queue.size() == 0) {
                for (LanBean bean : lanBeans) {
                    if (bean != null && bean.state == 3) {
                        this.queue.add(bean);
                    }

                }
            } else {
                for (LanBean lanBean : queue) {
                    if (lanBeans.contains(lanBean)) {
                        lanBeans.remove(lanBean);
                    }
                    lanBeans.add(lanBean);
                }
            }
            // Nothing running: beans in state 3 or 1 go through enqueue, which skips those already
            // queued, and startNext then runs the first. While a download runs, the current bean
            // is moved to the end of the list instead.
            if (current == null) {
                for (LanBean bean : lanBeans) {
                    if (bean != null && (bean.state == 3 || bean.state == 1)) {
                        enqueue(bean);
                    }
                }
                startNext();
            } else {
                if (lanBeans.contains(current)) {
                    lanBeans.remove(current);
                }
                lanBeans.add(current);
            }
        }
    }

    /**
     * contains uses equals while the current test compares identity. When idle it starts the
     * queue's head at once, which is this bean only if the queue was empty.
     */
    public final void enqueue(LanBean lanBean) {
        if (!this.queue.contains(lanBean) && current != lanBean) {
            this.queue.addLast(lanBean);
            if (!busy) {
                busy = true;
                current = pollNext();
                currentTask = startDownload();
            }
        }
    }

    /**
     * Resets progress; a lexicon bean keeps its row in state 5, and any other bean loses its row
     * and goes to state 0.
     */
    public final void cancel(LanBean lanBean) {
        lanBean.progress = 0;
        if (lanBean.getIsLexicon()) {
            lanBean.state = 5;
            saveKeepingVersions(lanBean);
        } else {
            lanBean.state = 0;
            this.database.deleteLanguage(lanBean);
        }
        if (this.listener != null) {
            this.listener.onCancel(lanBean);
        }
        // Matching by abbreviation, the running download is stopped and the queue moves on;
        // otherwise the bean is only removed from the queue.
        if (current != null && lanBean.abbreviation.equals(current.abbreviation) && currentTask != null) {
            currentTask.cancel();
            this.busy = false;
            current = null;
            startNext();
            return;
        }
        if (this.queue.contains(lanBean)) {
            this.queue.remove(lanBean);
        }
    }

    /**
     * Saves a row that the language screen read as it opened: the lexicon, emoji and INI versions
     * stay as stored, since the day's increments may have saved newer ones meanwhile.
     */
    final void saveKeepingVersions(LanBean lanBean) {
        LanBean stored = database.findLanguage(lanBean.abbreviation);
        if (stored != null) {
            lanBean.lexiconVersion = stored.lexiconVersion;
            lanBean.lexiconNewVersion = stored.lexiconNewVersion;
            lanBean.emojiVersion = stored.emojiVersion;
            lanBean.emojiNewVersion = stored.emojiNewVersion;
            lanBean.iniVersion = stored.iniVersion;
        }
        database.saveLanguage(lanBean);
    }

    /**
     * Beans in state 2 are taken off the queue and skipped; the loop ends once a download has set
     * busy or the queue is empty.
     */
    final synchronized void startNext() {
        while (!this.busy && !this.queue.isEmpty()) {
            current = pollNext();
            if (current.state != 2) {
                this.busy = true;
                currentTask = startDownload();
            }
        }
    }

    private com.lidroid.xutils.http.HttpHandler<File> startDownload() {
        com.lidroid.xutils.http.HttpHandler<File> handler;
        String downloadUrl;
        String file;
        String downloadDir = ThemeEnv.languageDir + "down/";
        if (!Environment.getExternalStorageState().equals("mounted")) {
            downloadDir = HitapApp.getInstance().getCacheDir().getAbsolutePath() + "/funny/language/down/";
        }
        File dir = new File(downloadDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Lexicon: the URL is built from the abbreviation and CPU family, and the target is
        // libldb_<code>.so with en saved as en_US, so fr gives libldb_fr.so. Otherwise the package
        // URL for the CPU is used, with target <code>_theme.q.
        if (current.getIsLexicon()) {
            downloadUrl = String.format(Locale.US, ServerUrls.wordsLabDownloadUrl,
                    new Object[]{current.abbreviation, DeviceUtils.isArmCpu ? "ARM" : "x86"});
            file = "en".equals(current.abbreviation) ? "en_US" : current.abbreviation;
            file = downloadDir + "libldb_" + file + ".so";
        } else {
            downloadUrl = DeviceUtils.isArmCpu ? current.downloadUrl : current.x86downloadUrl;
            file = downloadDir + current.abbreviation + "_theme.q";
        }
        File target = new File(file);
        // An existing file is removed and a missing one is created empty before the transfer.
        if (target.exists()) {
            target.delete();
        } else {
            try {
                target.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (downloadUrl != null) {
            // The true argument is the library's resume flag.
            handler = this.downloader.download(downloadUrl, target.getAbsolutePath(), true, this.downloadCallback);
        } else {
            // Without a URL the bean is failed the same way as in the callback's onFailure, and
            // the next bean is tried.
            if (target.exists()) {
                target.delete();
            }
            if (current.getIsLexicon()) {
                current.state = 5;
                saveKeepingVersions(current);
            } else {
                this.database.deleteLanguage(current);
            }
            if (!(current == null || this.listener == null)) {
                current.state = 4;
                this.listener.onError();
            }
            this.busy = false;
            current = null;
            currentTask = null;
            startNext();
            // startNext may have started another bean; its handle, or null, is returned and stored
            // by the caller.
            handler = currentTask;
        }
        return handler;
    }
}
