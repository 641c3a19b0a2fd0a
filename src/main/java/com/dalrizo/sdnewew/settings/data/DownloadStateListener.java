/*
 * Sets a language's downloadFailure flag once a download finishes, by comparing its new and
 * installed lexicon and emoji versions, then saves it through the ThemeDatabase given at
 * construction; onStart does nothing.
 */
package com.dalrizo.sdnewew.settings.data;

import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.settings.download.LanguageDownloadListener;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;

final class DownloadStateListener implements LanguageDownloadListener {
    final LanBean language;
    final ThemeDatabase database;

    DownloadStateListener(LanBean bean, ThemeDatabase db) {
        language = bean;
        database = db;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish(String downloadPath) {
        // Determine failure state
        if (language.lexiconNewVersion > language.lexiconVersion
                && language.emojiNewVersion == language.emojiVersion) {
            language.downloadFailure = true;
        } else if (language.emojiNewVersion > language.emojiVersion
                && language.lexiconNewVersion == language.lexiconVersion) {
            language.downloadFailure = true;
        } else if (language.emojiNewVersion > language.emojiVersion
                && language.lexiconNewVersion > language.lexiconVersion) {
            language.downloadFailure = true;
        } else {
            language.downloadFailure = false;
        }
        database.saveLanguage(language);
    }
}
