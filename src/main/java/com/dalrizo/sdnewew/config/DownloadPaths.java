/*
 * Builds the public Downloads folder path under external storage as a constant.
 */
package com.dalrizo.sdnewew.config;

import android.os.Environment;

/**
 * 存放下载文件的路径
 */
public interface DownloadPaths
{
    String downloadDirName = Environment.DIRECTORY_DOWNLOADS;
    String downloadPath = ThemeEnv.externalStorageDir + "/" + downloadDirName + "/";
}
