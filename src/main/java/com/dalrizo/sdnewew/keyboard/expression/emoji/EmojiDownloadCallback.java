/*
 * Handles the download of the emoji archive and keeps EmojiManager's static downloading flag
 * current. On success it checks that every archive entry stays inside the picture directory before
 * unzipping it there. The temporary archive is deleted whether or not extraction worked. The
 * outcome goes to the manager's current downloadCallback, if one is set.
 */
package com.dalrizo.sdnewew.keyboard.expression.emoji;

import com.dalrizo.sdnewew.download2.DownloadCallback;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class EmojiDownloadCallback extends DownloadCallback<File> {

    final String extractDir;
    final EmojiManager manager;
    final String filePath;

    EmojiDownloadCallback(EmojiManager manager, String filePath, String extractDir) {
        this.manager = manager;
        this.filePath = filePath;
        this.extractDir = extractDir;
    }

    @Override
    public final void onLoading(long total, long current) {
        EmojiManager.downloading = true;
    }

    @Override
    public final void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
        super.onFailure(error, msg);

        EmojiManager.downloading = false;

        if (manager.downloadCallback != null) {
            manager.downloadCallback.onFailure(error, msg);
            HitapLog.logInfo(EmojiManager.TAG, "download() -> download emoji failure");
        }
    }

    @Override
    public final void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> responseInfo) {
        HitapLog.logInfo(EmojiManager.TAG, "download() -> download success.");

        EmojiManager.downloading = false;

        // The && means unzipFile runs only when every entry passed the path check.
        boolean flag = entriesStayInside(filePath, extractDir)
                && ZipUtil.unzipFile(filePath, extractDir);
        new File(filePath).delete();

        if (manager.downloadCallback != null) {
            if (flag)
                manager.downloadCallback.onSuccess(responseInfo);
            else {
                // Extraction failure is reported with a null error and null message.
                manager.downloadCallback.onFailure(null, null);
                HitapLog.logInfo(EmojiManager.TAG, "download() -> extract emoji failure");
            }
        }
    }

    /**
     * Resolves each entry name against dir canonically and requires the result to begin with dir's
     * canonical path plus a separator, so an entry such as "../x" resolves outside and fails.
     * Adding the separator to target as well lets an entry that resolves to dir itself pass. Any
     * IOException, including an unreadable archive, returns false.
     */
    private static boolean entriesStayInside(String zipPath, String dir) {
        ZipFile zip = null;
        try {
            String base = new File(dir).getCanonicalPath() + File.separator;
            zip = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String target = new File(dir, entries.nextElement().getName()).getCanonicalPath();
                if (!(target + File.separator).startsWith(base)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }


}
