/*
 * Callbacks that a theme download reports through: start, progress, a failure tied to its
 * ThemeBean, and success carrying the File.
 */
package com.dalrizo.sdnewew.settings.download;

import com.dalrizo.sdnewew.settings.ui.bean.ThemeBean;

import java.io.File;

public interface ThemeListener {
    void onStart();
    void onProgress(long total, long current);
    void onError(ThemeBean bean, com.lidroid.xutils.exception.HttpException error);
    void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> response);
}
