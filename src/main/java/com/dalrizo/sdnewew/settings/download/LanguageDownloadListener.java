/*
 * Told when LanguageDownloader begins and, with the last stage's description, when it ends.
 */
package com.dalrizo.sdnewew.settings.download;

public interface LanguageDownloadListener {
    void onStart();

    void onFinish(String str);
}
