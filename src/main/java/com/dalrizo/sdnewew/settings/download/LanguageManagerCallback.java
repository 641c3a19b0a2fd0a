/*
 * Handles the download events of LanguageManager's current bean, which it reads from the static
 * field current. Start and progress are written into the bean and passed to the listener. On
 * success a lexicon library is copied into the library directory, or a theme package is decrypted
 * and extracted into two theme directories. The bean is then set to state 5, possibly activated,
 * announced with a toast and saved. Every outcome clears current and busy and calls startNext,
 * which keeps the queue moving.
 */
package com.dalrizo.sdnewew.settings.download;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.download2.DownloadCallback;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ui.widget.ToastManager;
import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;
import com.dalrizo.sdnewew.theme.ThemeExtractor;
import com.dalrizo.sdnewew.util.FileUtil;
import com.dalrizo.sdnewew.util2.FileCrypto;
import com.dalrizo.sdnewew.util2.FileUtils;
import com.dalrizo.sdnewew.util2.ThemeCleaner;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

final class LanguageManagerCallback extends DownloadCallback<File> {
    final LanguageManager manager;

    LanguageManagerCallback(LanguageManager languageManager) {
        super();
        this.manager = languageManager;
    }

    @Override
    public final void onCancelled() {
    }

    /**
     * Sizes are cast to int and stored on the bean so the listener's onProgress can read progress
     * against max.
     */
    @Override
    public final void onLoading(long total, long current) {
        LanguageManager.current.max = (int) total;
        LanguageManager.current.progress = (int) current;
        if(manager.listener != null){
            manager.listener.onProgress(LanguageManager.current);
        }
    }

    @Override
    public final void onStart() {
        if(LanguageManager.current != null){
            LanguageManager.current.state = 1;
            manager.saveKeepingVersions(LanguageManager.current);
        }
        if(manager.listener != null){
            manager.listener.onStart();
        }
    }

    /**
     * A lexicon bean keeps its row in state 5, and any other bean loses its row; state 4 is set
     * only when a listener is present.
     */
    @Override
    public final void onFailure(com.lidroid.xutils.exception.HttpException error, String message) {
        super.onFailure(error, message);
        error.printStackTrace();
        if(LanguageManager.current.getIsLexicon()){
            LanguageManager.current.state=5;
            manager.saveKeepingVersions(LanguageManager.current);
        }else{
            manager.database.deleteLanguage(LanguageManager.current);
        }
        if(LanguageManager.current != null && manager.listener != null){
            LanguageManager.current.state=4;
            manager.listener.onError();
        }
        manager.busy=false;
        LanguageManager.current = null;
        manager.startNext();
    }

    @Override
    public final void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> response) {
        boolean success = false;
        if (LanguageManager.current != null) {
            // Records where the file landed; the failure branch below deletes it from there.
            LanguageManager.current.fullPath = response.result.getAbsolutePath();
            if (LanguageManager.current.getIsLexicon()) {
                String lexiconPath = LanguageManager.current.fullPath;
                String fileName = com.dalrizo.sdnewew.settings.util.FileUtils.getFileName(lexiconPath);
                // Copies the file under the same name into the library directory; the copy's
                // result decides success.
                success = FileUtils.copyFile(lexiconPath, manager.paths.libsDir + "/" + fileName);
            } else {
                String screenSize = ThemeEnv.screenSize;
                String qThemeDir = ThemeEnv.qThemeDir;
                String customThemeDir = ThemeEnv.customThemeDir;
                String abbreviation = LanguageManager.current.abbreviation;
                String fullPath = LanguageManager.current.fullPath;
                if (fullPath != null && !"".equals(fullPath)) {
                    // The decrypted copy takes the last 13 characters of the download path as its
                    // name under themeDir; with a two-letter code, fr_theme.q has 10, so three
                    // characters before it come along. Paths shorter than 13 throw.
                    String decryptedPath = ThemeEnv.themeDir + fullPath.substring(fullPath.length() - 13);
                    File file = new File(fullPath);
                    File decryptedFile = new File(decryptedPath);
                    ServerUrls.isDebugBuild();
                    FileCrypto.decryptFile(file, decryptedPath, FileCrypto.getKeyHash());

                    // The package is extracted into both theme directories under <code>_theme/,
                    // and success needs both; the decrypted copy is removed either way.
                    boolean valid = ThemeExtractor.extractThemeFile(HitapApp.getInstance().getApplicationContext(), screenSize, decryptedPath, qThemeDir, ThemeEnv.isTablet, abbreviation + "_theme/", true);
                    boolean valid2 = ThemeExtractor.extractThemeFile(HitapApp.getInstance().getApplicationContext(), screenSize, decryptedPath, customThemeDir, ThemeEnv.isTablet, abbreviation + "_theme/", true);
                    decryptedFile.delete();
                    if (valid && valid2) {
                        // Removes the default theme file once both extractions succeed, then
                        // ThemeCleaner.clean runs for this language.
                        File defaultTheme = new File(ThemeEnv.defaultThemeFile);
                        if (defaultTheme.exists()) {
                            defaultTheme.delete();
                        }
                        success = true;
                        ThemeCleaner.clean(manager.context, abbreviation);
                    } else {
                        ToastUtil.show(HitapApp.app.getApplicationContext(), R.string.solution_failure);
                    }
                }
            }
            if (success) {
                if (LanguageManager.current.getIsLexicon()) {
                    // Clearing the lexicon flag means a later download of this bean takes the
                    // theme branch of startDownload; the pref_forecasting_lan key for this code is
                    // set true.
                    LanguageManager.current.setIsLexicon(false);
                    LanguageManager.current.state = 5;
                    String string = manager.context.getString(R.string.pref_forecasting_lan, LanguageManager.current.abbreviation);
                    AppPrefs appPrefs = manager.settings;
                    AppPrefs.putBoolean(string, true, true);
                    // The keyboard loads the language again, now with its dictionary.
                    EventBus.getDefault().postSticky(new FileUtil());
                } else {
                    LanguageManager.current.state = 5;
                }
                ToastManager toastManager = new ToastManager(manager.context);
                toastManager.duration = 2500;
                int messageId = R.string.setting_lan_download_success;
                AppPrefs appPrefs2 = manager.settings;
                // The language is activated only while fewer than versionLimit are enabled and
                // addActiveLanguage accepts it; then the use message replaces the download-success
                // one.
                if (AppPrefs.getLanEnabled() < LanguageManager.versionLimit && manager.settings.addActiveLanguage(LanguageManager.current.abbreviation)) {
                    LanguageManager.current.isUsed = true;
                    messageId = R.string.setting_lan_use;
                }
                // Example: showName French gives "French: " followed by the chosen message.
                String text = LanguageManager.current.showName + ": " + manager.context.getString(messageId);
                if(text != null && toastManager.messageView != null){
                    toastManager.messageView.setText(text);
                }
                toastManager.show();
                // Source 2 is left as is; any other value becomes 1.
                if (LanguageManager.current.source != 2) {
                    LanguageManager.current.source = 1;
                }
                manager.saveKeepingVersions(LanguageManager.current);
                if (manager.listener != null) {
                    manager.listener.onSuccess();
                }
            } else {
                // On failure the downloaded file is removed and the row is handled as in
                // onFailure, but the listener gets onFailure and a toast is shown.
                File downloaded = new File(LanguageManager.current.fullPath);
                if (downloaded.exists()) {
                    downloaded.delete();
                }
                if (LanguageManager.current.getIsLexicon()) {
                    LanguageManager.current.state = 5;
                    manager.saveKeepingVersions(LanguageManager.current);
                } else {
                    manager.database.deleteLanguage(LanguageManager.current);
                }
                if (LanguageManager.current != null && manager.listener != null) {
                    LanguageManager.current.state = 4;
                    manager.listener.onFailure();
                    ToastUtil.show(HitapApp.app.getApplicationContext(), R.string.lan_loading_failure);
                }
            }
        }
        // Runs for every outcome, including a null current, so the queue moves on.
        LanguageManager.current = null;
        manager.busy = false;
        manager.startNext();

    }

}
